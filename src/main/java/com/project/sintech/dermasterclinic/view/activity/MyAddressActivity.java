/*
 * Lists the member's saved addresses, showing a Realm-cached copy at once and then asking
 * MyAddressPresenter for fresh data, which replaces the cache through addDatabase when it differs.
 * A left swipe on a row sends a delete request through the presenter and drops the row from the
 * adapter. Tapping an address, adding one, or going back all lead to HomeActivity or
 * SummaryActivity_, chosen by the boolean ISHOMESERVICE intent extra. The Realm instance is opened
 * in afterView, reopened on retry, and closed in onDestroy; all cache reads and writes go through
 * the live realmResults query.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.model.DBMemberAddress;
import com.project.sintech.dermasterclinic.model.callback.ListAddressCallback;
import com.project.sintech.dermasterclinic.model.request.DeleteAddressRequest;
import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;
import com.project.sintech.dermasterclinic.presenter.MyAddressPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.dialog.DialogAnnouncement_;
import com.project.sintech.dermasterclinic.view.interfacev.MyAddressView;
import com.project.sintech.dermasterclinic.widget.adapter.MyAddressAdapter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_list_address)
public class MyAddressActivity extends BaseActivity implements MyAddressView {

    @ViewById
    Toolbar toolbar;

    @StringRes(R.string.title_address)
    String sTitle;

    @ViewById
    ProgressBar progressbar;

    @ViewById(R.id.list_address)
    RecyclerView listAddress;

    @Bean
    MyAddressAdapter myAddressAdapter;

    @Bean
    MyAddressPresenter myAddressPresenter;

    @ViewById(R.id.my_address_layout)
    LinearLayout addressLayout;

    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.label_success_delete)
    String sDelete;

    @StringRes(R.string.action_label_retry)
    String retry;

    private Realm realm;
    private RealmQuery realmQuery;
    /**
     * Live results over every DBMemberAddress row; readDatabase and addDatabase both work through
     * this query.
     */
    private RealmResults<DBMemberAddress> realmResults;
    private Subscription subscription;
    private LoginSession loginSession;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Decides every navigation target; it is assigned in afterView from the intent, defaulting to
     * false.
     */
    private Boolean homeService;

    @AfterViews
    protected void afterView(){

        toolbar.setTitle(sTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A retry closes the previous run's instance first.
        if (realm != null) {
            realm.close();
        }
        realm = Realm.getDefaultInstance();
        realmQuery = realm.where(DBMemberAddress.class);
        // findAll has no filter, so the cache is every address row stored in the default Realm.
        realmResults = realmQuery.findAll();
        homeService = getIntent().getBooleanExtra("ISHOMESERVICE",false);

        linearLayoutManager = new LinearLayoutManager(this);
        loginSession = new LoginSession(this);
        listAddress.setLayoutManager(linearLayoutManager);
        myAddressPresenter.setMemberId(loginSession.getMemberId());
        myAddressPresenter.setMyAddressView(this);
        // Cached rows are bound before the network call so the list is populated while the fetch
        // is in progress.
        if(!realmResults.isEmpty()){
            successMyAddress(readDatabase());
        }
        // The presenter is given the member id and this view before execute runs, so its callbacks
        // have a target.
        myAddressPresenter.execute();
    }

    /**
     * Builds a swipe handler that allows left swipes only (drag flags 0) and draws a red
     * background with a white delete icon behind the row. It is called from successMyAddress, so
     * it runs each time a list is bound.
     */
    private void initSwipe() {
        ItemTouchHelper.SimpleCallback simpleItemTouch = new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.LEFT){
            Drawable background;
            Drawable xMark;
            int xMarkMargin;
            boolean initiated;

            // Drawables and the margin are created lazily on the first draw, guarded by initiated,
            // so resources are only loaded once a swipe actually begins.
            private void init(){
                background = new ColorDrawable(Color.RED);
                xMark = ContextCompat.getDrawable(getApplicationContext(),R.drawable.delete_icon);
                xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                // The dimension is converted to pixels and truncated to an int.
                xMarkMargin = (int) getResources().getDimension(R.dimen.ic_clear_margin);
                initiated = true;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Reordering is not supported; returning false rejects every move.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // The adapter position is read first because it is used both to look up the
                // address and to remove the row.
                int position = viewHolder.getAdapterPosition();
                if(i == ItemTouchHelper.LEFT){
                    final ListAddressResponse listAddressResponse = myAddressAdapter.getData(position);
                    DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest();
                    // The delete request carries the session token and the id of the swiped
                    // address.
                    deleteAddressRequest.setToken(loginSession.getToken());
                    deleteAddressRequest.setAddressId(listAddressResponse.getId());
                    myAddressPresenter.setDeleteAddressRequest(deleteAddressRequest);
                    myAddressPresenter.executeDeleteAddress();
                    // The row is removed from the adapter as soon as the request is started,
                    // without waiting for successDelete; the Realm cache is not changed here.
                    myAddressAdapter.removeItem(position);
                    myAddressAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                View itemView = viewHolder.itemView;

                // The row height is used below to centre the icon vertically.
                int itemHeight = itemView.getBottom() - itemView.getTop();

                // The holder is being removed after a swipe, so nothing is drawn for it.
                if (viewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                if (!initiated) {
                    init();
                }
                // draw red background
                background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                background.draw(c);

                // draw x mark
                int itemWidth = xMark.getIntrinsicWidth();
                int intrinsicHeight = xMark.getIntrinsicHeight();
                // The icon is right-aligned inside the margin; with right 1080, margin 32 and
                // width 48 it spans x 1000 to 1048, and with row height 200 and icon height 48 its
                // top sits 76 pixels below the row top.
                int xMarkLeft = itemView.getRight() - xMarkMargin - itemWidth;
                int xMarkRight = itemView.getRight() - xMarkMargin;
                int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight) / 2;
                int xMarkBottom = xMarkTop + intrinsicHeight;
                xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                xMark.draw(c);
                // The superclass call translates and draws the row itself on top of the background
                // that was just painted.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouch);
        itemTouchHelper.attachToRecyclerView(listAddress);
    }

    @Click(R.id.add_address)
    protected void addAddressAction(){
        // Both branches open ChangeAddressActivity_ and finish this screen; they differ only in
        // the homeService flag passed on.
        if(!homeService){
            ChangeAddressActivity_.intent(this).homeService(false).start();
            finish();
        }else {
            ChangeAddressActivity_.intent(this).homeService(true).start();
            finish();
        }
    }

    @Override
    @UiThread
    public void addDatabase(ArrayList<ListAddressResponse> listAddressResponseArrayList){
        Log.d("RESPONSE",listAddressResponseArrayList.toString());

        // Change detection compares the toString output of the fetched list with a fresh copy of
        // the cache. When the cache is empty or the strings differ, the cache is rebuilt and the
        // list rebound; otherwise nothing changes and the cached list stays on screen. Each
        // readDatabase call builds a new list from the live results.
        if(readDatabase().isEmpty() || !listAddressResponseArrayList.toString().equals(readDatabase().toString())){
            Log.d("RESPONSEDATABASE",readDatabase().toString());
            // All old rows are deleted in one transaction, then each fetched address is written in
            // its own transaction, so an exception partway leaves the rows written up to that
            // point.
            realm.beginTransaction();
            realmResults.deleteAllFromRealm();
            realm.commitTransaction();

            for(int i = 0; i < listAddressResponseArrayList.size(); i++){
                realm.beginTransaction();
                DBMemberAddress dbMemberAddress = realm.createObject(DBMemberAddress.class);
                dbMemberAddress.setId(listAddressResponseArrayList.get(i).getId());
                dbMemberAddress.setAddressName(listAddressResponseArrayList.get(i).getAddressName());
                dbMemberAddress.setAddress(listAddressResponseArrayList.get(i).getAddress());
                dbMemberAddress.setProvince(listAddressResponseArrayList.get(i).getProvince());
                dbMemberAddress.setCity(listAddressResponseArrayList.get(i).getCity());
                dbMemberAddress.setPostalCode(listAddressResponseArrayList.get(i).getPostalCode());
                dbMemberAddress.setNote(listAddressResponseArrayList.get(i).getNote());
                dbMemberAddress.setPhone(listAddressResponseArrayList.get(i).getPhone());
                realm.commitTransaction();
            }
            // The screen is rebound with the fetched list only when the cache was rewritten.
            successMyAddress(listAddressResponseArrayList);
        }
    }

    @Override
    public void successDelete() {
        Log.d("DELETE","SUCESS");
        // The row was already removed in onSwiped; this only confirms the delete in a dialog and
        // refreshes the adapter.
        DialogAnnouncement_.builder()
                .message(sDelete)
                .build()
                .show(getFragmentManager(),"dialog");
        myAddressAdapter.notifyDataSetChanged();
    }

    /**
     * Copies each cached Realm row into a plain ListAddressResponse so the adapter and the
     * Serializable intent extras work with ordinary objects rather than Realm-managed ones. An
     * empty cache gives an empty list.
     */
    protected ArrayList<ListAddressResponse> readDatabase(){

        ArrayList<ListAddressResponse> listAddressResponseList = new ArrayList<>();
        for(int i = 0; i < realmResults.size(); i++){
            ListAddressResponse listAddressResponse = new ListAddressResponse();
            listAddressResponse.setId(realmResults.get(i).getId());
            listAddressResponse.setAddressName(realmResults.get(i).getAddressName());
            listAddressResponse.setAddress(realmResults.get(i).getAddress());
            listAddressResponse.setProvince(realmResults.get(i).getProvince());
            listAddressResponse.setCity(realmResults.get(i).getCity());
            listAddressResponse.setPostalCode(realmResults.get(i).getPostalCode());
            listAddressResponse.setNote(realmResults.get(i).getNote());
            listAddressResponse.setPhone(realmResults.get(i).getPhone());
            listAddressResponseList.add(listAddressResponse);
        }
        return listAddressResponseList;
    }

    @Override
    public void successMyAddress(ArrayList<ListAddressResponse> listAddressResponseArrayList) {
        myAddressAdapter.setData(listAddressResponseArrayList);
        listAddress.setAdapter(myAddressAdapter);
        myAddressAdapter.notifyDataSetChanged();
        initSwipe();
        myAddressAdapter.setListAddressCallback(new ListAddressCallback() {
            @Override
            public void itemClick(ListAddressResponse listAddressResponse) {
                if(homeService){
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                    Bundle bundle = new Bundle();
                    // The two targets read the chosen address under different keys, home_service
                    // and parse address user, which must match what those screens expect.
                    bundle.putSerializable("home_service",listAddressResponse);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(getApplicationContext(), SummaryActivity_.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("parse address user",listAddressResponse);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    public void setConnectionError() {
        Snackbar.make(addressLayout,errorCon,Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reruns the whole setup: the Realm instance is reopened, the cache
                        // is rebound if present, and the fetch is sent again.
                        afterView();
                    }
                })
                .show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(addressLayout,message,Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Unlike showProgress, this checks for a missing view before touching the progress bar.
        if(progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        // Only the latest subscription from the presenter is kept, for release in onDestroy.
        this.subscription = subscription;
    }


    @Override
    public void invalidSession() {
        // Login is started before this screen finishes, and the stored session is cleared last.
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // Closes the Realm instance opened in afterView; realmResults and realmQuery become
        // unusable after this point.
        realm.close();
    }

    @OptionsItem(android.R.id.home)
    protected void backToolbar(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen in the stack; it always starts HomeActivity
        // with the LISTADDRESS flag or SummaryActivity_, then finishes. The toolbar up arrow leads
        // here too.
        if(homeService){
            Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
            intent.putExtra("LISTADDRESS",true);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(getApplicationContext(), SummaryActivity_.class);
            startActivity(intent);
            finish();
        }
    }
}
