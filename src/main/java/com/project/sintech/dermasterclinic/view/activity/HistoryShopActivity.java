/*
 * Shows the member's shop order history as tabbed pages. afterView sets up the toolbar, registers
 * the activity as the presenter's view and starts a request with the session token. On success the
 * list goes to a ShopHistoryPagerAdapter whose pages back the ViewPager, and the TabLayout is tied
 * to that pager. Errors appear as Snackbars on the coordinator layout, and onDestroy cancels the
 * subscription passed to rxUnSubscribe if it is still active.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;
import com.project.sintech.dermasterclinic.presenter.ShopHistoryPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.interfacev.ShopHistoryView;
import com.project.sintech.dermasterclinic.widget.adapter.ShopHistoryPagerAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_history_shop)
public class HistoryShopActivity extends BaseActivity implements ShopHistoryView, TabLayout.OnTabSelectedListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    ProgressBar progressbar;

    @ViewById(R.id.tab_history_shop)
    TabLayout tabHistory;
    @ViewById(R.id.pager_history_shop)
    ViewPager viewPager;

    @ViewById(R.id.history_shop_layout)
    CoordinatorLayout historyLayout;
    @ViewById(R.id.content_history_shop)
    LinearLayout contentLayout;

    @StringRes(R.string.action_label_retry)
    String retry;
    @StringRes(R.string.error_connection)
    String errorCon;
    @StringRes(R.string.title_order_product)
    String title;

    @Bean
    ShopHistoryPresenter shopHistoryPresenter;

    private Subscription subscription;
    private LoginSession loginSession;

    /**
     * Also called by the connection-error retry, so a retry repeats the toolbar setup and creates
     * a new session object and a new request.
     */
    @AfterViews
    protected void afterView(){

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loginSession = new LoginSession(this);
        BaseRequest baseRequest = new BaseRequest();

        baseRequest.setToken(loginSession.getToken());

        shopHistoryPresenter.setShopHistoryView(this);
        shopHistoryPresenter.setBaseRequest(baseRequest);
        shopHistoryPresenter.execute();

    }

    @Override
    public void successGetHistory(ArrayList<ShopHistoryResponse> shopHistoryResponses) {
        Log.d("SHOPHISTORYRESPONSE", shopHistoryResponses.toString());
        // The content area is made visible only here, once data has arrived. Each success replaces
        // any earlier pager adapter with a new one.
        contentLayout.setVisibility(View.VISIBLE);
        ShopHistoryPagerAdapter shopHistoryPagerAdapter = new ShopHistoryPagerAdapter(getSupportFragmentManager(), this, shopHistoryResponses);
        viewPager.setAdapter(shopHistoryPagerAdapter);
        // setupWithViewPager builds one tab per adapter page from the adapter's page titles and
        // keeps tab selection and page selection in step.
        tabHistory.setupWithViewPager(viewPager);
    }

    @Override
    public void setConnectionError() {
        Snackbar.make(historyLayout, errorCon, Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterView();
                    }
                }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        // This Snackbar is indefinite and has no action, so it stays until it is swiped away,
        // replaced by another Snackbar or the screen closes.
        Snackbar.make(historyLayout, message, Snackbar.LENGTH_INDEFINITE).show();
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
        // Holds the presenter's subscription so that onDestroy can unsubscribe it and stop results
        // from reaching views after the activity is destroyed.
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(subscription!=null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * Moves the pager to the tapped tab's page. Tabs and pages share the same index because both
     * come from the pager adapter.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @OptionsItem(android.R.id.home)
    protected void backToolbar(){
        HistoryShopActivity.this.onBackPressed();
    }
}
