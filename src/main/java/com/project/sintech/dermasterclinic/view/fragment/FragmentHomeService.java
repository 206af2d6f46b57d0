/*
 * Books a home service for a logged-in user: the user picks a category and a service, an address,
 * a date, a time and a description, then submits them to HomeServicePresenter, which answers
 * through the HomeServiceView callbacks below. On start, service categories cached in Realm fill
 * the category spinner, and the presenter is asked for the server list. addDataToDatabase replaces
 * the cache and the spinner when that list differs from the cache. Each successLoadService call
 * also asks for branch cities, which successGetBranch caches the same way. One Realm instance,
 * opened in afterView and closed in onDestroy, backs both cached result sets.
 */
package com.project.sintech.dermasterclinic.view.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.model.DBBranchCity;
import com.project.sintech.dermasterclinic.database.model.ServiceType;
import com.project.sintech.dermasterclinic.model.request.HomeServiceRequest;
import com.project.sintech.dermasterclinic.model.response.BranchCityResponse;
import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;
import com.project.sintech.dermasterclinic.model.response.OrderServiceResponse;
import com.project.sintech.dermasterclinic.model.response.ServiceListResponse;
import com.project.sintech.dermasterclinic.model.response.ServiceResponse;
import com.project.sintech.dermasterclinic.presenter.HomeServicePresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.view.activity.LoginActivity_;
import com.project.sintech.dermasterclinic.view.activity.MyAddressActivity_;
import com.project.sintech.dermasterclinic.view.activity.ServiceHistoryActivity_;
import com.project.sintech.dermasterclinic.view.activity.VeritransActivity_;
import com.project.sintech.dermasterclinic.view.interfacev.HomeServiceView;
import com.project.sintech.dermasterclinic.widget.adapter.ServiceAdapter;
import com.project.sintech.dermasterclinic.widget.adapter.ServiceListAdapter;
import com.rengwuxian.materialedittext.MaterialEditText;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EFragment(R.layout.fragment_home_service_temp)
@OptionsMenu(R.menu.menu_home_service)
public class FragmentHomeService extends BaseFragment implements HomeServiceView{
    /**
     * These views are injected by AndroidAnnotations once the layout is inflated, so they can be
     * used from afterView onward.
     */
    @ViewById(R.id.address) MaterialEditText mAddress;
    @ViewById(R.id.note) MaterialEditText mNote;
    @ViewById(R.id.time) MaterialEditText mTime;
    @ViewById(R.id.description) MaterialEditText mDesc;
    @ViewById(R.id.date) MaterialEditText mDate;
    @ViewById(R.id.price) MaterialEditText mPrice;
    @ViewById(R.id.service_category) Spinner mService;
    @ViewById(R.id.service_list) Spinner mServiceList;
    @ViewById(R.id.home_service_layout) LinearLayout homeServiceLayout;

    @Bean HomeServicePresenter homeServicePresenter;
    @Bean ServiceAdapter serviceAdapter;
    @Bean ServiceListAdapter serviceListAdapter;

    /**
     * Stored by rxUnSubscribe so that onDestroy can cancel a request that is still running.
     */
    private Subscription subscription = null;
    /**
     * showProgress creates a new dialog on each call, and hideProgress dismisses only the latest
     * one.
     */
    private ProgressDialog progressDialog;
    /**
     * Both RealmResults fields are queries on this instance, so they are only valid between
     * afterView and onDestroy.
     */
    private Realm realm;

    @StringRes(R.string.error_address) String errAddress;
    @StringRes(R.string.error_time) String errTime;
    @StringRes(R.string.error_date) String errDate;
    @StringRes(R.string.error_data) String errData;
    @StringRes(R.string.title_home_service) String sTitle;
    @StringRes(R.string.error_connection) String errorCon;
    @StringRes(R.string.action_label_retry) String retry;

    /**
     * The chosen address passed in as a fragment argument; its address text fills the address
     * field, and its id becomes the shipping id on submit.
     */
    @FragmentArg
    ListAddressResponse listAddressResponse;
    /**
     * Must be set through setToolbar before the views are bound, because afterView calls setTitle
     * on it without a null check.
     */
    Toolbar toolbar;

    /**
     * Refreshed to the current time each time the time picker opens, and used as the picker's
     * starting values.
     */
    private int mHour;
    private int mMinute;
    private LoginSession loginSession;

    /**
     * Live Realm results: after a committed delete or insert they show the new rows, and
     * readDataFromDatabase and readBranchCity read through them.
     */
    private RealmResults<ServiceType> serviceTypesResult;
    private RealmResults<DBBranchCity> branchCityResult;

    public void setToolbar(Toolbar toolbar){
        this.toolbar = toolbar;
    }

    @AfterViews
    protected void afterView(){
        toolbar.setTitle(sTitle);
        loginSession = new LoginSession(getActivity());
        realm = Realm.getDefaultInstance();
        serviceTypesResult = realm.where(ServiceType.class).findAll();
        branchCityResult = realm.where(DBBranchCity.class).findAll();
        // The view is attached before any presenter call, so callbacks from the cache path and the
        // network calls have a target.
        homeServicePresenter.setHomeServiceView(this);
        // The stored categories show at once; the list from the server then replaces them.
        if (!serviceTypesResult.isEmpty()){
            homeServicePresenter.setIsData(true);
            // Because successLoadService also calls executeBranchCity, a non-empty cache triggers
            // a branch-city request here as well.
            successLoadService(readDataFromDatabase());
        }
        homeServicePresenter.executeServiceList();
        if (listAddressResponse != null){
            mAddress.setText(listAddressResponse.getAddress());
        }
    }

    /**
     * The first row is the "Select Category" placeholder, with id 0, which loads nothing.
     */
    @ItemSelect(R.id.service_category)
    protected void categorySelected(boolean selected, int position){
        if (selected && mService.getSelectedItemId() != 0){
            homeServicePresenter.executeServiceFromCategory(mService.getSelectedItemId());
        }
    }

    @ItemSelect(R.id.service_list)
    protected void serviceSelected(boolean selected, int position){
        if (selected){
            // The price comes from the adapter item at the chosen position and is formatted by
            // FormatData.convertToRupiah before the hidden price field is shown.
            mPrice.setText(FormatData.convertToRupiah(serviceListAdapter.getItem(position).getPrice()));
            mPrice.setVisibility(View.VISIBLE);
        }
    }
    @Click(R.id.time)
    protected void timePicker(){
        Calendar calendar = Calendar.getInstance();
        mHour = calendar.get(Calendar.HOUR_OF_DAY);
        mMinute = calendar.get(Calendar.MINUTE);

        // The false argument selects 12-hour display, but hourOfDay is still given as 0 to 23;
        // each part goes through FormatData.formatTime and they are joined with a colon.
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hour = FormatData.formatTime(hourOfDay);
                String minutes = FormatData.formatTime(minute);

                mTime.setText(hour + ":" + minutes);
            }
        },mHour, mMinute, false);

        timePickerDialog.show();
    }
    @Click(R.id.date)
    protected void datePicker(){
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendarSet = Calendar.getInstance();
                // calendarSet keeps the current time of day, so today's date is built a moment
                // after calendar and passes the check. A past date is ignored silently and the
                // field keeps its old value. Months are zero-based, so index 2 (March) is written
                // as 3.
                calendarSet.set(year, monthOfYear, dayOfMonth);
                if(!(calendarSet.before(calendar))){
                    mDate.setText(year+"-"+FormatData.formatTime(monthOfYear+1)+"-"+FormatData.formatTime(dayOfMonth));
                }
            }
        }, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

    }

    @Click(R.id.address)
    protected void addressAction(){
        // The host activity is finished, so anything already entered in the form is not kept.
        Intent intent = new Intent(getContext(), MyAddressActivity_.class);
        intent.putExtra("ISHOMESERVICE", true);
        startActivity(intent);
        getActivity().finish();
    }

    @Click(R.id.submit_service)
    protected void submitAction(){
        // Without a session token the click does nothing.
        if(loginSession.getToken()!=null){
            HomeServiceRequest homeServiceRequest = new HomeServiceRequest();
            // Service id 0 is sent when either spinner sits on an id-0 row, as with the "Select
            // Category" placeholder.
            if(mService.getSelectedItemId() == 0 || mServiceList.getSelectedItemId() == 0){
                homeServiceRequest.setService(0L);
            }else{
                homeServiceRequest.setService(mServiceList.getSelectedItemId());
            }

            // When the field has text, the shipping id is read from listAddressResponse, so that
            // argument must be non-null at that point.
            if(mAddress.getText().toString().isEmpty()){
                homeServiceRequest.setShippingId(0L);
            }else{
                homeServiceRequest.setShippingId(listAddressResponse.getId());
            }
            homeServiceRequest.setTime(mTime.getText().toString());
            homeServiceRequest.setDesc(mDesc.getText().toString());
            homeServiceRequest.setDateAppointment(mDate.getText().toString());
            homeServiceRequest.setToken(loginSession.getToken());

            // The presenter runs the request. It reports problems through the setError… callbacks
            // and success through successRequestService.
            homeServicePresenter.setHomeServiceRequest(homeServiceRequest);
            homeServicePresenter.execute();
        }
    }

    @OptionsItem(R.id.my_history)
    protected void myServiceHistory(){
        ServiceHistoryActivity_.intent(getContext()).start();
    }

    @Override
    public void setConnectionError() {
        // Retry calls submitAction again, which rebuilds the request from the fields as they are
        // now.
        Snackbar.make(homeServiceLayout, errorCon,Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitAction();
                    }
                })
                .show();
    }

    @Override
    public void setErrorMessage(String message) {
        // The passed message is not used; the fixed errData text is shown instead, until the user
        // dismisses it.
        Snackbar.make(homeServiceLayout, errData,Snackbar.LENGTH_INDEFINITE)
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The Realm instance is closed here, after which the live result fields are unusable. A
        // pending subscription is then cancelled.
        realm.close();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void showProgress() {
        progressDialog = new ProgressDialog(getActivity(), R.style.MyTheme);
        // The dialog cannot be cancelled, so the form stays blocked until hideProgress runs.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if(progressDialog !=null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        // The login screen is started and the host activity finished before the stored session is
        // cleared.
        LoginActivity_.intent(FragmentHomeService.this).start();
        getActivity().finish();
        loginSession.clear();
    }

    @Override
    public void setErrorAddress() {
        mAddress.setError(errAddress);
        mAddress.requestFocus();
    }

    @Override
    public void setErrorTime() {
        mTime.setError(errTime);
        mTime.requestFocus();
    }

    @Override
    public void setErrorDate() {
        mDate.setError(errDate);
        mDate.requestFocus();
    }

    @Override
    public void setErrorService() {
        Toast.makeText(getActivity(),"Please Select Sevice", Toast.LENGTH_LONG).show();
    }

    @Override
    public void successLoadService(ArrayList<ServiceResponse> serviceResponse) {
        ServiceResponse service = new ServiceResponse();
        service.setName("Select Category");
        service.setId(0);
        service.setDesc("nothing");
        ArrayList<ServiceResponse> responses = new ArrayList<>();
        responses.add(0,service);

        for(int i=0; i<serviceResponse.size();i++){
            responses.add(i+1,serviceResponse.get(i));
        }

        if(!serviceResponse.isEmpty() && mService!=null){
            serviceAdapter.setServiceResponse(responses);
            mService.setAdapter(serviceAdapter);
        }
        homeServicePresenter.executeBranchCity();
        Log.d("SERVICE", serviceResponse.toString());
    }

    @Override
    public void successListService(ArrayList<ServiceListResponse> serviceListResponses) {
        // An empty list hides both the service spinner and the price field, so no stale price
        // stays on screen.
        if(serviceListResponses.size()!=0){
            serviceListAdapter.setServiceListResponses(serviceListResponses);
            mServiceList.setAdapter(serviceListAdapter);
            mServiceList.setVisibility(View.VISIBLE);
        }else{
            mServiceList.setVisibility(View.GONE);
            mPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public void addDataToDatabase(ArrayList<ServiceResponse> serviceResponse) {
        // The lists are compared through their toString output. A non-empty cache that matches the
        // server list is left alone; otherwise the cache is replaced and the spinner reloaded.
        if(!(readDataFromDatabase().isEmpty()) && serviceResponse.toString().equals(readDataFromDatabase().toString())){
            Log.d("SAMA", "SAMA");
        }else{
            Log.d("BEDA", "BEDA");

            realm.beginTransaction();
            // Deleting through the live results empties the ServiceType table inside its own
            // transaction, before the new rows are added.
            serviceTypesResult.deleteAllFromRealm();
            realm.commitTransaction();

            for (int i=0; i<serviceResponse.size(); i++){
                // Each category is written in a separate transaction, so a failure partway leaves
                // the rows written so far in the cache.
                realm.beginTransaction();
                ServiceType serviceTypes = realm.createObject(ServiceType.class);
                serviceTypes.setIdServiceCat(serviceResponse.get(i).getId());
                serviceTypes.setNameServiceCat(serviceResponse.get(i).getName());
                serviceTypes.setDescServiceCat(serviceResponse.get(i).getDesc());
                realm.commitTransaction();
            }

            successLoadService(serviceResponse);

        }
    }

    @Override
    public void successRequestService(OrderServiceResponse orderServiceResponse) {
        mAddress.setText("");
        mTime.setText("");
        mDate.setText("");
        // Setting the adapter again puts the category spinner back on its first row, the
        // placeholder.
        mService.setAdapter(serviceAdapter);
        mServiceList.setVisibility(View.GONE);
        mDesc.setText("");
        mPrice.setVisibility(View.GONE);
        mPrice.setText("");
        Log.d("DATA", orderServiceResponse.toString());
        // VeritransActivity_ is started with the order response produced by the presenter.
        VeritransActivity_.intent(FragmentHomeService.this).orderServiceResponse(orderServiceResponse).start();
    }

    @Override
    public void successGetBranch(ArrayList<BranchCityResponse> branchCityResponses) {
        // readBranchCity never returns null, so the cache is rewritten only when the server list
        // is non-empty and its toString output differs from the cached one.
        if (readBranchCity()!=null && branchCityResponses.size()!=0&&!(branchCityResponses.toString().equals(readBranchCity().toString()))){
            realm.beginTransaction();
            branchCityResult.deleteAllFromRealm();
            realm.commitTransaction();

            for (int i=0; i<branchCityResponses.size(); i++){
                realm.beginTransaction();
                DBBranchCity dbBranchCity = realm.createObject(DBBranchCity.class);
                dbBranchCity.setCityName(branchCityResponses.get(i).getCityName());
                realm.commitTransaction();
            }

        }
    }

    @Override
    public ArrayList<ServiceResponse> readDataFromDatabase() {
        ArrayList<ServiceResponse> serviceResponses = new ArrayList<>();
        for(int i=0; i<serviceTypesResult.size();i++){
            ServiceResponse serviceResponse = new ServiceResponse();

            serviceResponse.setId(serviceTypesResult.get(i).getIdServiceCat());
            serviceResponse.setName(serviceTypesResult.get(i).getNameServiceCat());
            serviceResponse.setDesc(serviceTypesResult.get(i).getDescServiceCat());

            serviceResponses.add(serviceResponse);
        }

        return serviceResponses;
    }

    /**
     * Copies each cached city into a BranchCityResponse that carries only the city name. That is
     * the only field written by successGetBranch, so the comparison there works on names alone.
     */
    public ArrayList<BranchCityResponse> readBranchCity(){
        ArrayList<BranchCityResponse> branchCityResponses = new ArrayList<>();
        for(int i=0; i<branchCityResult.size();i++){
            BranchCityResponse response = new BranchCityResponse();

            response.setCityName(branchCityResult.get(i).getCityName());

            branchCityResponses.add(response);
        }

        return branchCityResponses;
    }
}
