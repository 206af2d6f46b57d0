/*
 * Lists products that can be redeemed, as loaded by a presenter, and lets the user open a
 * product's details or redeem it on the spot. A successful redemption shows the returned unique
 * code in a dialog. afterView sets the toolbar title, prepares the list and registers this
 * fragment with the presenter before starting the fetch. The presenter answers through the view
 * methods: progress, list success, redeem success, errors and invalid session. An options menu
 * item opens the member rewards screen. The host must call setToolbar before views are bound, and
 * onDestroy cancels the last subscription passed in through rxUnSubscribe.
 */
package com.project.sintech.dermasterclinic.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.RedeemCallback;
import com.project.sintech.dermasterclinic.model.request.DetailRedeemRequest;
import com.project.sintech.dermasterclinic.model.response.DetailRedeemResponse;
import com.project.sintech.dermasterclinic.model.response.RedeemResponse;
import com.project.sintech.dermasterclinic.presenter.RedeemListPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.activity.DetailRedeemActivity_;
import com.project.sintech.dermasterclinic.view.activity.LoginActivity_;
import com.project.sintech.dermasterclinic.view.activity.MemberRedeemActivity_;
import com.project.sintech.dermasterclinic.view.dialog.DialogAnnouncement;
import com.project.sintech.dermasterclinic.view.dialog.DialogAnnouncement_;
import com.project.sintech.dermasterclinic.view.interfacev.RedeemListView;
import com.project.sintech.dermasterclinic.widget.adapter.RedeemAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

/**
 * The options menu provides the my_reward item that memberRedeem handles.
 */
@EFragment(R.layout.fragment_redeem_list)
@OptionsMenu({R.menu.menu_redeem})
public class FragmentRedeemList extends BaseFragment implements RedeemListView {

    @ViewById(R.id.redeem_list_layout)
    CoordinatorLayout redeemListLayout;

    @ViewById(R.id.list_redeem)
    RecyclerView listRedeem;

    @ViewById(R.id.progressbar)
    ProgressBar progressBar;


    @Bean
    RedeemListPresenter redeemListPresenter;

    @Bean
    RedeemAdapter redeemAdapter;



    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.title_redeem_product)
    String tRedeem;

    @StringRes(R.string.label_your_code)
    String tCode;

    @StringRes(R.string.action_label_retry)
    String retry;


    private RecyclerView.LayoutManager layoutManager;

    // Set only through rxUnSubscribe; null until the presenter supplies a subscription.
    private Subscription subscription = null;

    Toolbar toolbar;

    private LoginSession loginSession;


    @AfterViews
    protected void afterView() {
        // toolbar is dereferenced here, so setToolbar must have been called before the views are
        // bound.
        toolbar.setTitle(tRedeem);
        loginSession = new LoginSession(getActivity());

        layoutManager = new LinearLayoutManager(getActivity());
        listRedeem.setLayoutManager(layoutManager);

        redeemListPresenter.setRedeemListView(this);
        redeemListPresenter.execute();

        // Row taps and redeem-button taps take separate paths. A row tap only navigates, while the
        // button calls the server through the presenter.
        redeemAdapter.setRedeemCallback(new RedeemCallback() {
            @Override
            public void itemClick(RedeemResponse redeemResponse,Context context) {
                Intent intent = new Intent(getContext(), DetailRedeemActivity_.class);
                Bundle bundle = new Bundle();
                // The whole response is passed as a Serializable extra under this exact key, so
                // the detail activity has to read it back with the same string.
                bundle.putSerializable("parse redeem response", redeemResponse);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void buttonRedeemClick(RedeemResponse redeemResponse) {
                // The redeem request puts the item's id into the promoId field and adds the
                // session token.
                DetailRedeemRequest detailRedeemRequest = new DetailRedeemRequest();
                detailRedeemRequest.setPromoId(redeemResponse.getId());
                detailRedeemRequest.setToken(loginSession.getToken());
                // executeButtonRedeem takes no arguments, so the request must be stored on the
                // presenter first; calling execute without it would use whatever request was set
                // before.
                redeemListPresenter.setDetailRedeemRequest(detailRedeemRequest);
                redeemListPresenter.executeButtonRedeem();
            }
        });


    }

    // Handles the my_reward menu item by opening the member rewards screen; nothing in the list
    // changes.
    @OptionsItem(R.id.my_reward)
    protected  void memberRedeem(){
        MemberRedeemActivity_.intent(getContext()).start();
    }



    @Override
    public void setConnectionError() {
        // Retry reruns the whole of afterView, so the title, layout, view registration, fetch and
        // adapter callback are all set up again.
        Snackbar.make(redeemListLayout,errorCon,Snackbar.LENGTH_INDEFINITE).setAction(retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afterView();
            }
        }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(redeemListLayout,message,Snackbar.LENGTH_LONG).show();

    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideProgress() {
        if (progressBar !=null){
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void rxUnSubscribe(Subscription subscribe) {
        subscription =subscribe;
    }

    @Override
    public void invalidSession() {
        // Opens login, finishes the host activity and then clears the stored session.
        LoginActivity_.intent(this).start();
        getActivity().finish();
        loginSession.clear();
    }

    @Override
    public void successRedeemList(ArrayList<RedeemResponse> redeemResponseArrayList) {
        // The list must be non-null here, because toString is called on it before the view check.
        Log.d("REDEEM",redeemResponseArrayList.toString());
        if(listRedeem != null) {
            // The data is set before the adapter is attached so the first layout shows the new
            // items; if no view is bound, the result is dropped.
            redeemAdapter.setResponseArrayList(redeemResponseArrayList);
            listRedeem.setAdapter(redeemAdapter);
        }
    }

    @Override
    public void successRedeem(DetailRedeemResponse detailRedeemResponse) {
        // The label and the code are joined directly with no separator, so any spacing has to come
        // from the label resource itself.
        String message = tCode + detailRedeemResponse.getUniqueCode();
        DialogAnnouncement dialogAnnouncement = DialogAnnouncement_.builder().message(message).build();
        // The dialog is shown through the activity's framework fragment manager with the tag
        // "code".
        dialogAnnouncement.show(getActivity().getFragmentManager(),"code");


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a subscription that is still active is cancelled.
        if (subscription != null && !subscription.isUnsubscribed()){

            subscription.unsubscribe();
        }
    }


    // Returns the toolbar the host supplied, or null if setToolbar was never called.
    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }


}
