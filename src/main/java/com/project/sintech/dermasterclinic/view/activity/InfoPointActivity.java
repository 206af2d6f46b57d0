/*
 * Shows the member's point information as HTML text fetched through InfoPointPresenter. afterView
 * sets up the toolbar, registers this activity as the presenter's view and runs the presenter. The
 * presenter then calls back into the view methods for progress, the result, errors or an expired
 * session. The subscription it hands over through rxUnSubscribe is cancelled in onDestroy if still
 * active.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.app.ProgressDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.presenter.InfoPointPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.interfacev.InfoPointView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_info_point)
public class InfoPointActivity extends BaseActivity implements InfoPointView {

    @Bean
    InfoPointPresenter infoPointPresenter;

    @ViewById(R.id.info_layout)
    CoordinatorLayout coordinatorLayout;

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.info_point)
    TextView infoPoint;

    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.action_label_retry)
    String retry;

    @StringRes(R.string.title_info_point)
    String sTitle;

    private ProgressDialog progressDialog;
    private LoginSession loginSession;
    private Subscription subscription = null;

    /**
     * Runs once the views are bound, and again from the connection error's retry action, which
     * registers the view again and repeats the request.
     */
    @AfterViews
    protected void afterView(){
        loginSession = new LoginSession(this);
        toolbar.setTitle(sTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSupportActionBar(toolbar);
        infoPointPresenter.setInfoPointView(this);
        infoPointPresenter.execute();
    }

    @OptionsItem(android.R.id.home)
    protected void   backToolbar(){
        onBackPressed();
    }

    @Override
    public void successGetData(String response) {
        Log.d("INFOPOINT",response);
        // The response goes through Html.fromHtml so markup in it shows as styled text rather than
        // raw tags.
        infoPoint.setText(Html.fromHtml(response));
    }

    @Override
    public void setConnectionError() {
        // Indefinite, so the message stays up until the user taps retry.
        Snackbar.make(coordinatorLayout,errorCon,Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterView();
                    }
                }).show();
    }

    @Override
    public void setErrorMessage(String error) {
        Snackbar.make(coordinatorLayout,error,Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // Each call makes a new non-cancelable dialog, and hideProgress dismisses whichever one
        // was made last.
        progressDialog = new ProgressDialog(this,R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void rxUnSubscribe(Subscription s) {
        subscription = s;
    }

    @Override
    public void invalidSession() {
        // Sends the user to login, closes this screen and clears the stored session.
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last subscription passed in is held, so only that one is cancelled.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
