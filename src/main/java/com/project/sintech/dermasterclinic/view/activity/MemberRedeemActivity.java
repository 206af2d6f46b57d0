/*
 * Lists the member's redeemed items in tabs backed by a ViewPager. afterView builds a BaseRequest
 * carrying the session token and runs MemberRedeemPresenter with this activity as its view. When
 * the presenter returns the list, a MemberRedeemPagerAdapter is built from it and the TabLayout is
 * linked to the pager so that tabs and pages follow each other. Errors, progress and an invalid
 * session come back through the MemberRedeemView methods, and the held subscription is cancelled
 * in onDestroy.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.response.MemberRedeemResponse;
import com.project.sintech.dermasterclinic.presenter.MemberRedeemPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.interfacev.MemberRedeemView;
import com.project.sintech.dermasterclinic.widget.adapter.MemberRedeemAdapter;
import com.project.sintech.dermasterclinic.widget.adapter.MemberRedeemPagerAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_member_redeem)
public class MemberRedeemActivity extends BaseActivity implements  MemberRedeemView,
        TabLayout.OnTabSelectedListener
{

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.view_pager_redeem)
    ViewPager viewPager;

    @ViewById(R.id.tab_history_redeem)
    TabLayout tabLayout;

    @Bean
    MemberRedeemPresenter memberRedeemPresenter;

    @Bean
    MemberRedeemAdapter memberRedeemAdapter;

    @ViewById(R.id.member_redeem_layout)
    CoordinatorLayout redeemLayout;

    @ViewById(R.id.progressbar)
    ProgressBar progressBar;

    @ViewById(R.id.content_layout)
    LinearLayout linearLayout;


    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.action_label_retry)
    String retry;

    @StringRes(R.string.error_data)
    String errData;

    @StringRes(R.string.title_my_redeem)
    String myRedeem;


    private LoginSession loginSession;
    private MemberRedeemPagerAdapter memberRedeemPagerAdapter;
    private Subscription subscription = null;

    /**
     * Also the target of the connection error's retry action; each call rebuilds the request with
     * the current token and runs the presenter again.
     */
    @AfterViews
    protected void afterView(){
        memberRedeemPresenter.setMemberRedeemView(this);
        loginSession = new LoginSession(this);
        toolbar.setTitle(myRedeem);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        BaseRequest baseRequest = new BaseRequest();
        // The request carries the token that LoginSession saved at login.
        baseRequest.setToken(loginSession.getToken());
        memberRedeemPresenter.setBaseRequest(baseRequest);
        memberRedeemPresenter.execute();
    }



    @Override
    public void successMemberRedeem(ArrayList<MemberRedeemResponse> memberRedeemResponse) {
        // A null list leaves the content layout and pager as they were; otherwise the content is
        // shown and a new adapter replaces any earlier one.
        if(memberRedeemResponse != null){
            linearLayout.setVisibility(View.VISIBLE);
            memberRedeemPagerAdapter = new MemberRedeemPagerAdapter(getSupportFragmentManager(),getApplicationContext(),memberRedeemResponse);
            viewPager.setAdapter(memberRedeemPagerAdapter);
            // setupWithViewPager creates one tab per adapter page and keeps the tab selection and
            // the page selection in step.
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    @Override
    public void setConnectionError() {
        Snackbar.make(redeemLayout,errorCon,Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterView();
                    }
                }).show();
    }

    @Override
    public void setErrorMessage(String error) {
        Snackbar.make(redeemLayout,error,Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Skips the update when the progress bar is not bound.
        if(progressBar != null){
            progressBar.setVisibility(View.GONE);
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

    @OptionsItem(android.R.id.home)
    protected void setBack(){
        onBackPressed();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the position of the tapped tab.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the last subscription handed over through rxUnSubscribe is held, so only that one
        // is cancelled.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
