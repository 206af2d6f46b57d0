/*
 * Shows a list of promotions fetched through a presenter, reports load failures in snackbars, and
 * when a promotion is tapped it records the click and opens that promotion's detail screen. Once
 * the views are bound, afterView sets up the list, registers this fragment as the presenter's view
 * and starts the fetch. The presenter then calls back showProgress, hideProgress, successPromo or
 * the error and session methods. The host must call setToolbar before views are bound, and the
 * subscription handed in through rxUnSubscribe is kept so onDestroy can cancel it.
 */
package com.project.sintech.dermasterclinic.view.fragment;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.PromoClickCallback;
import com.project.sintech.dermasterclinic.model.request.PromoClickRequest;
import com.project.sintech.dermasterclinic.model.response.PromoResponse;
import com.project.sintech.dermasterclinic.presenter.PromoPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.activity.LoginActivity_;
import com.project.sintech.dermasterclinic.view.activity.PromoDetailActivity_;
import com.project.sintech.dermasterclinic.view.interfacev.PromoView;
import com.project.sintech.dermasterclinic.widget.adapter.PromoAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EFragment(R.layout.fragment_promo)
public class FragmentPromo extends BaseFragment implements PromoView {

    @ViewById(R.id.promo_layout)
    CoordinatorLayout promoLayout;

    @ViewById(R.id.promo_list)
    RecyclerView promoList;

    @ViewById(R.id.progressbar)
    ProgressBar progressBar;

    @Bean
    PromoPresenter promoPresenter;

    @Bean
    PromoAdapter promoAdapter;


    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.action_label_retry)
    String retry;

    @StringRes(R.string.title_promotion)
    String sTitle;

    private RecyclerView.LayoutManager layoutManager;

    private LoginSession loginSession;

    /**
     * Supplied by the host through setToolbar; afterView dereferences it without a check, so it
     * must be set before the views are bound.
     */
    Toolbar toolbar;

    /**
     * Holds the most recent subscription given by the presenter through rxUnSubscribe; it stays
     * null until one arrives, which onDestroy allows for.
     */
    Subscription subscription = null;

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @AfterViews
    protected void afterView() {
        layoutManager = new LinearLayoutManager(getActivity());
        loginSession = new LoginSession(getActivity());

        promoList.setLayoutManager(layoutManager);

        // The view is registered before execute so the presenter has a target for the progress and
        // result callbacks that the fetch triggers.
        promoPresenter.setPromoView(this);
        promoPresenter.execute();

        toolbar.setTitle(sTitle);

        // Each tap sends a click record built from the promo id and the session token, then opens
        // the detail activity carrying the whole promotion. It finishes the host activity, which
        // removes it from the back stack.
        promoAdapter.setCallback(new PromoClickCallback() {
            @Override
            public void itemClick(PromoResponse promoResponse,Context context) {
                PromoClickRequest promoClickRequest = new PromoClickRequest();
                promoClickRequest.setPromoId(promoResponse.getPromoId());
                promoClickRequest.setToken(loginSession.getToken());
                promoPresenter.executeClickData(promoClickRequest);
                PromoDetailActivity_.intent(getContext()).promoResponse(promoResponse).start();
                getActivity().finish();
            }
        });
    }

    @Override
    public void setConnectionError() {
        // An indefinite snackbar stays until the user acts, and Retry reruns all of afterView:
        // layout setup, view registration, the fetch and the click callback.
        Snackbar.make(promoLayout, errorCon, Snackbar.LENGTH_INDEFINITE).setAction(retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afterView();
            }
        }).show();

    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(promoLayout, message, Snackbar.LENGTH_LONG).show();

    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideProgress() {
        // hideProgress and successPromo check their views for null, so they tolerate being called
        // when no view is bound; showProgress does no such check.
        if (progressBar!=null){
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void rxUnSubscribe(Subscription subscribe) {
        subscription = subscribe;
    }

    @Override
    public void invalidSession() {
        // The login screen is started before the host finishes, and the stored session is then
        // cleared.
        LoginActivity_.intent(this).start();
        getActivity().finish();
        loginSession.clear();
    }

    @Override
    public void successPromo(ArrayList<PromoResponse> promoResponses) {
        if(promoList != null) {
            // The data is set on the adapter before the adapter is attached, so the list's first
            // layout already sees the new items.
            promoAdapter.setPromoResponses(promoResponses);
            promoList.setAdapter(promoAdapter);
        }
    }

    @Override
    public void successClickPromo() {
        Log.d("SUCCESSCLICKPROMO","SUCCESS");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a subscription that is still active is cancelled, so a finished or absent request
        // is left alone.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }

    }


}
