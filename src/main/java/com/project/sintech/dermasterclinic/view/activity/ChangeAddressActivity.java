/*
 * Collects a new address from form fields and a Google Place Picker selection, then hands it as an
 * AddressRequest to ChangePresenter, which reports back through the ChangeView callbacks below.
 * Tapping the address field opens the picker, and onActivityResult reverse-geocodes the picked
 * coordinates with GeoCoderLatlng. The geocoded province, city and postal code are kept in
 * detailAddress, which finishChange reads when saving. The presenter's callbacks drive field
 * errors, the progress dialog, connection and session handling. On success and on back navigation
 * the screen opens MyAddressActivity_ with the homeService extra forwarded as ISHOMESERVICE and
 * then finishes.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.AddressCallback;
import com.project.sintech.dermasterclinic.model.dto.DetailAddressModel;
import com.project.sintech.dermasterclinic.model.request.AddressRequest;
import com.project.sintech.dermasterclinic.presenter.ChangePresenter;
import com.project.sintech.dermasterclinic.process.GeoCoderLatlng;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.utils.DataConstant;
import com.project.sintech.dermasterclinic.view.dialog.DialogGPSSetting;
import com.project.sintech.dermasterclinic.view.interfacev.ChangeView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

/**
 * AndroidAnnotations inflates this layout and injects the annotated fields, so the generated
 * ChangeAddressActivity_ subclass is the class that gets launched.
 */
@EActivity(R.layout.activity_change_address)
public class ChangeAddressActivity extends BaseActivity implements ChangeView {

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.name_change)
    MaterialEditText iAddressName;

    @ViewById(R.id.address_change)
    MaterialEditText iAddress;

    @ViewById(R.id.province_change)
    MaterialEditText iProvince;

    @ViewById(R.id.city_change)
    MaterialEditText iCity;

    @ViewById(R.id.zipcode_change)
    MaterialEditText iZipcode;

    @ViewById(R.id.note_change)
    MaterialEditText iNote;

    @ViewById(R.id.phone_change)
    MaterialEditText iPhone;

    @ViewById(R.id.address_layout)
    LinearLayout addressLayout;

    @StringRes(R.string.title_add_address)
    String sTitle;

    @StringRes(R.string.error_address)
    String eAddress;

    @StringRes(R.string.error_name)
    String eName;

    @StringRes(R.string.error_phone)
    String ePhone;

    @StringRes(R.string.error_valid_phone)
    String errorValidPhone;

    @StringRes(R.string.error_city)
    String eCity;

    @StringRes(R.string.error_province)
    String eProvince;

    @StringRes(R.string.error_zipcode)
    String eZipcode;

    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.action_label_retry)
    String retry;

    @Bean
    ChangePresenter changePresenter;

    /**
     * Boxed flag that succeessChange and onBackPressed unbox, so the launching intent must supply
     * it; if it is absent the field stays null and unboxing throws NullPointerException.
     */
    @Extra
    Boolean homeService;

    private LoginSession loginSession;

    /**
     * Null until a picked place has been geocoded; while it is null, finishChange sends no
     * province, city or postal code at all.
     */
    private DetailAddressModel detailAddress;

    /**
     * Runs once the views and injected fields are bound; the retry action of the connection-error
     * Snackbar calls it again.
     */
    @AfterViews
    protected void afterView(){
        toolbar.setTitle(sTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loginSession = new LoginSession(this);

        // The view must be registered before the first save, so that presenter callbacks have a
        // target.
        changePresenter.setChangeView(this);

        LocationManager locationManager = (LocationManager)
                this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. When it is off the settings dialog is shown, but the
        // form stays usable.
        boolean enable = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!enable){
            DialogGPSSetting.showDialog(this);
        }
    }

    private ProgressDialog progressDialog;
    private Subscription subscription;

    /**
     * Name, address text, phone and note come from the fields, and the token comes from the
     * session; city, province and postal code come only from the last geocoded pick.
     */
    @Click(R.id.action_save_change_address)
    protected void finishChange(){
        AddressRequest addressModel = new AddressRequest();
        addressModel.setToken(loginSession.getToken());
        addressModel.setAddressName(iAddressName.getText().toString());
        addressModel.setAddress(iAddress.getText().toString());
        addressModel.setPhone(iPhone.getText().toString());
        if (detailAddress != null) {
            addressModel.setProvince(detailAddress.getProvince());
            addressModel.setCity(detailAddress.getCity());
            addressModel.setPostalCode(detailAddress.getPostalCode());
        }
        addressModel.setNote(iNote.getText().toString());
        // The request is set before execute, so the presenter always works on the data just read
        // from the form.
        changePresenter.setAddressRequest(addressModel);
        changePresenter.execute();
    }

    /**
     * The result arrives in onActivityResult under PLACE_PICKER_REQUEST. If Play services is
     * missing or needs repair, the exception is logged to Crashlytics and no picker opens.
     */
    @Click(R.id.address_change)
    protected void setiAddress(){
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(this), DataConstant.PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, which leaves any earlier
        // detailAddress in place.
        if (requestCode == DataConstant.PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            final Place place = PlacePicker.getPlace(data, this);
            Log.d("PLACE", place.toString());
            final GeoCoderLatlng geoCoderAddress = new GeoCoderLatlng(this);
            geoCoderAddress.execute(place.getLatLng());
            geoCoderAddress.setAddressCallback(new AddressCallback() {
                @Override
                public void getDetailAddress(DetailAddressModel detailAddress) {
                    iAddress.setText(place.getAddress());
                    ChangeAddressActivity.this.detailAddress = new DetailAddressModel();
                    ChangeAddressActivity.this.detailAddress.setAddress(place.getAddress().toString());
                    ChangeAddressActivity.this.detailAddress.setPostalCode(detailAddress.getPostalCode());
                    ChangeAddressActivity.this.detailAddress.setCity(detailAddress.getCity());
                    ChangeAddressActivity.this.detailAddress.setProvince(detailAddress.getProvince());

                    Log.d("DETAILADDRESSMODEL", ChangeAddressActivity.this.detailAddress.toString());
                }
            });
        }
    }

    @Override
    public void succeessChange() {
        // The screen does not simply return. It starts a fresh MyAddressActivity_ and finishes
        // itself, forwarding homeService as true or false.
        Intent intent = new Intent(ChangeAddressActivity.this,MyAddressActivity_.class);
        if (homeService){
            intent.putExtra("ISHOMESERVICE",true);
        }else {
            intent.putExtra("ISHOMESERVICE",false);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void setErrorAddress() {
        iAddress.setError(eAddress);
        iAddress.requestFocus();
    }

    @Override
    public void setErrorName() {
        iAddressName.setError(eName);
        iAddressName.requestFocus();
    }

    @Override
    public void serErrorPhone() {
        iPhone.setError(ePhone);
        iPhone.requestFocus();
    }

    @Override
    public void validPhone() {
        iPhone.setError(errorValidPhone);
        iPhone.requestFocus();
    }

    /**
     * City has no typed input in finishChange because it comes from the geocoded place, so this
     * error is placed on the address field that opens the picker.
     */
    @Override
    public void setErrorCity() {
        iAddress.setError(eCity);
        iAddress.requestFocus();
    }

    @Override
    public void setConnectionError() {
        // The Snackbar stays until dismissed. Retry reruns afterView, which re-registers the view
        // and rechecks GPS but does not resubmit the address.
        Snackbar snackbar = Snackbar.make(addressLayout, errorCon, Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterView();
                    }
                });
        snackbar.show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(addressLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // A new dialog is built on every call, and hideProgress only dismisses the most recent one.
        progressDialog = new ProgressDialog(this,R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        // Order: the login screen is started and this one finished before the session data is
        // cleared.
        LoginActivity_.intent(this).start();
        this.finish();
        loginSession.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a still-running presenter request so that it cannot call back into a destroyed
        // activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @OptionsItem(android.R.id.home)
    protected void backToolbar(){
        onBackPressed();
    }

    /**
     * Replaces the default back behaviour with the same navigation that succeessChange uses; the
     * toolbar home button also ends up here.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,MyAddressActivity_.class);
        if (homeService){
            intent.putExtra("ISHOMESERVICE",true);
        }else {
            intent.putExtra("ISHOMESERVICE",false);
        }
        startActivity(intent);
        finish();
    }
}
