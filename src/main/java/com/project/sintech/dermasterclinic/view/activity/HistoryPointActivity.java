/*
 * Shows the signed-in member's card details and point history, and offers a shortcut to change the
 * password. afterView sets up the toolbar and the list, registers the activity as the presenter's
 * view and asks the presenter for the history using the session token. Results come back through
 * the HistoryPointView callbacks. On success the card views are filled, the card image is chosen
 * by level and the entries go to the adapter. The subscription passed to rxUnSubscribe is kept so
 * that onDestroy can cancel it.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.dto.ListRedeemModel;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.response.PointHistoryResponse;
import com.project.sintech.dermasterclinic.presenter.HistoryPointPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.view.interfacev.HistoryPointView;
import com.project.sintech.dermasterclinic.widget.adapter.HistoryPointAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_history_point)
public class HistoryPointActivity extends BaseActivity implements HistoryPointView {

    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.card_name)
    TextView cardName;
    @ViewById(R.id.card_number)
    TextView cardNumber;
    @ViewById(R.id.card_valid)
    TextView cardValid;
    @ViewById(R.id.list_point)
    RecyclerView listPoint;
    @ViewById
    ProgressBar progressbar;
    @ViewById(R.id.history_point_layout)
    CoordinatorLayout pointLayout;
    @ViewById(R.id.card_member)
    ImageView cardMember;

    @StringRes(R.string.title_history_point)
    String sTitle;
    @StringRes(R.string.action_label_retry)
    String retry;
    @StringRes(R.string.error_connection)
    String errorCon;

    @Bean
    HistoryPointPresenter historyPointPresenter;
    @Bean
    HistoryPointAdapter historyPointAdapter;

    private RecyclerView.LayoutManager layoutManager;
    private Subscription subscription;
    private LoginSession loginSession;

    /**
     * Runs after view binding and again from the connection-error retry. Each call rebuilds the
     * layout manager and the session and sends a new request with the token then stored.
     */
    @AfterViews
    protected void afterView(){

        toolbar.setTitle(sTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        layoutManager = new LinearLayoutManager(getApplicationContext());
        listPoint.setLayoutManager(layoutManager);

        historyPointPresenter.setHistoryPointView(this);
        loginSession = new LoginSession(getApplicationContext());

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setToken(loginSession.getToken());

        historyPointPresenter.setBaseRequest(baseRequest);
        historyPointPresenter.execute();

    }

    /**
     * The menu item is added with Menu.NONE as its id, so the title string is the only thing
     * onOptionsItemSelected can match it by. Changing the text here keeps creation and matching in
     * step.
     */
    private String changePasswordTitle = "Change Password";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE , Menu.NONE, Menu.NONE, changePasswordTitle)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getTitle().toString().equalsIgnoreCase(changePasswordTitle)){
            Intent intent = new Intent(HistoryPointActivity.this, ChangePasswordActivity.class);
            startActivity(intent);
        }

        return true;
    }

    @Override
    public void successHistoryPoint(PointHistoryResponse pointHistoryResponse) {
        Log.d("POINT", pointHistoryResponse.toString());
        // The card shows the expiry date, the first and last name joined by one space, and the
        // card number. For example, first name A and last name B show as "A B".
        cardValid.setText(FormatData.formatDate(pointHistoryResponse.getPointExp()));
        cardName.setText(pointHistoryResponse.getFirstname()+" "+pointHistoryResponse.getLastname());
        cardNumber.setText(pointHistoryResponse.getCardNumber());

        validationcard(pointHistoryResponse);

        // getListRedeemModel returns an array, which is copied into a new ArrayList on each
        // success. The adapter therefore gets a fresh list, and setAdapter then lays the list out
        // from it.
        ArrayList<ListRedeemModel> listRedeemModels = new ArrayList<>();
        Collections.addAll(listRedeemModels, pointHistoryResponse.getListRedeemModel());
        historyPointAdapter.setListRedeemModel(listRedeemModels);

        listPoint.setAdapter(historyPointAdapter);
    }

    @Override
    public void setConnectionError() {
        // The indefinite Snackbar keeps the retry button visible until it is used. Retry reruns
        // the whole afterView setup, not just the request.
        Snackbar.make(pointLayout, errorCon, Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterView();
                    }
                }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(pointLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        if(progressbar!=null)
            progressbar.setVisibility(View.GONE);
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @OptionsItem(android.R.id.home)
    protected void backToolbar(){
        HistoryPointActivity.this.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight so RxJava stops delivering results to the views of a
        // destroyed activity. Only the subscription most recently passed to rxUnSubscribe is held.
        if(subscription!=null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
    /**
     * Chooses the card artwork from the level title, compared in lower case so Gold, GOLD and gold
     * all match. A null title, or a level other than gold, blue, platinum or silver, leaves
     * cardMember unchanged.
     */
    private void validationcard(PointHistoryResponse dataResponse){

        if (dataResponse.getTitleLevelPoint() != null) {
            if (dataResponse.getTitleLevelPoint().toLowerCase().equals("gold")) {
                Picasso.with(this).load(R.drawable.gold_card).into(cardMember);
            } else if (dataResponse.getTitleLevelPoint().toLowerCase().equals("blue")) {
                Picasso.with(this).load(R.drawable.blue_card).into(cardMember);
            } else if (dataResponse.getTitleLevelPoint().toLowerCase().equals("platinum")) {
                Picasso.with(this).load(R.drawable.platinum_card).into(cardMember);
            } else if (dataResponse.getTitleLevelPoint().toLowerCase().equals("silver")) {
                Picasso.with(this).load(R.drawable.silver_card).into(cardMember);
            }
        }

    }
}
