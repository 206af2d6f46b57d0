/*
 * Shows the signed-in user's service history as tabbed pages. After the views are bound, afterView
 * titles the toolbar, builds a BaseRequest carrying the session token and hands it to the
 * presenter, which reports back through the ServiceHistoryView callbacks. On success the results
 * feed a pager adapter and the tab strip is bound to the pager. On a connection failure an
 * indefinite snackbar offers a retry that reruns afterView. The subscription the presenter reports
 * is kept so onDestroy can unsubscribe it, and an invalid session sends the user to the login
 * screen.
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
import com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse;
import com.project.sintech.dermasterclinic.presenter.HistoryServicePresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.interfacev.ServiceHistoryView;
import com.project.sintech.dermasterclinic.widget.adapter.HistoryServicePagerAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_service_history)
public class ServiceHistoryActivity extends BaseActivity implements ServiceHistoryView, TabLayout.OnTabSelectedListener {

    @Bean
    HistoryServicePresenter historyServicePresenter;

    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.action_label_retry)
    String retry;

    @StringRes(R.string.title_my_order)
    String sTitle;

    @ViewById(R.id.view_pager_service)
    ViewPager viewPager;

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.tab_history_service)
    TabLayout tabLayout;

    @ViewById(R.id.service_history_layout)
    CoordinatorLayout historyLayout;

    @ViewById
    ProgressBar progressbar;

    @ViewById(R.id.content_layout)
    LinearLayout linearLayout;

    private HistoryServicePagerAdapter historyServicePagerAdapter;

    private Subscription subscription;

    private LoginSession loginSession;

    /**
     * Runs once the layout's views are bound and again from the retry action; each run creates a
     * new LoginSession and a new request, so the token is read fresh every time.
     */
    @AfterViews
    protected void afterView() {
        toolbar.setTitle(sTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loginSession = new LoginSession(getBaseContext());

        // The view must be registered before execute so the presenter's progress, success and
        // error callbacks have a target.
        historyServicePresenter.setServiceHistoryView(this);

        BaseRequest baseRequest = new BaseRequest();
        baseRequest.setToken(loginSession.getToken());
        historyServicePresenter.setBaseRequest(baseRequest);
        historyServicePresenter.execute();

    }

    @OptionsItem(android.R.id.home)
    protected void setBack() {
        onBackPressed();
    }


    @Override
    public void successServiceHistory(ArrayList<ServiceHistoryResponse> serviceHistoryResponses) {
        linearLayout.setVisibility(View.VISIBLE);
        // A new adapter is built on every success and replaces any earlier one, so a retry after
        // success shows only the latest list.
        historyServicePagerAdapter = new HistoryServicePagerAdapter(getSupportFragmentManager(), this, serviceHistoryResponses);
        viewPager.setAdapter(historyServicePagerAdapter);

        // setupWithViewPager creates one tab per adapter page and keeps tabs and pages in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setConnectionError() {
        // LENGTH_INDEFINITE keeps the message up until the user acts; the retry action reruns the
        // whole setup and request.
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
        Snackbar.make(historyLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Does nothing when the progress bar view is null.
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        // Only stored here; onDestroy is where it is released.
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        // The login screen is started and this one finished before the stored session is cleared.
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips a missing subscription or one that has already finished.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the page at the chosen tab's position.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
