/*
 * Presenter that loads the redeem list and submits a single redeem through NetworkService,
 * reporting every outcome to a RedeemListView. The view must be set before any call, and
 * executeButtonRedeem also needs a DetailRedeemRequest set first. Both flows check connectivity,
 * show progress, subscribe to the API observable on a new thread and deliver callbacks on the
 * Android main thread. Each flow then hands its Subscription to the view through rxUnSubscribe.
 * Responses are routed by status: 1 is success, 4 and any stream error go to invalidSession, and
 * anything else shows the server message.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.DetailRedeemRequest;
import com.project.sintech.dermasterclinic.model.response.DetailRedeemResponse;
import com.project.sintech.dermasterclinic.model.response.RedeemResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.RedeemListView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class RedeemListPresenter extends BasePresenter {
    RedeemListView redeemListView;
    NetworkService networkService = new NetworkService();

    /**
     * Body sent by doRedeemProduct; only executeButtonRedeem reads it, so execute and executeData
     * work without it.
     */
    DetailRedeemRequest detailRedeemRequest;

    public RedeemListView getRedeemListView() {
        return redeemListView;
    }

    public void setRedeemListView(RedeemListView redeemListView) {
        this.redeemListView = redeemListView;
    }

    public DetailRedeemRequest getDetailRedeemRequest() {
        return detailRedeemRequest;
    }

    public void setDetailRedeemRequest(DetailRedeemRequest detailRedeemRequest) {
        this.detailRedeemRequest = detailRedeemRequest;
    }

    @Override
    public void execute() {
        // Connectivity is checked here rather than in executeData, so calling executeData directly
        // skips both this check and the progress indicator.
        if (!CheckConnectivity.isConnect(activity)) {
            redeemListView.setConnectionError();
        } else {
            redeemListView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // A fresh list is made per call, so results from an earlier load are never mixed in; if
        // the observable emits more than once in one call, each onNext appends and the view
        // receives the growing list.
        final ArrayList<RedeemResponse> redeemResponses = new ArrayList<>();
        Observable<RedeemResponse> responseObservable = networkService.getAPI().getListRedeem();
        Subscription subscription = responseObservable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<RedeemResponse>() {
                @Override public void onCompleted() {
                    // hideProgress runs only here and in onError, so the indicator is cleared when
                    // the stream ends whichever status branch ran in onNext.
                    redeemListView.hideProgress();
                }

                // Any network or parsing failure is reported to the view as invalidSession, the
                // same handling as a status 4 response.
                @Override public void onError(Throwable e) {
                    Crashlytics.logException(e);
                    redeemListView.hideProgress();
                    redeemListView.invalidSession();
                    Log.d("E-REDEEMPRESENTER", e.toString());
                }

                @Override public void onNext(RedeemResponse redeemResponse) {
                    if (redeemResponse.getStatus() == 1) {
                        // Collections.addAll spreads the data from getData into the list; a
                        // response holding three items gives successRedeemList a list of three.
                        Collections.addAll(redeemResponses, redeemResponse.getData());
                        redeemListView.successRedeemList(redeemResponses);
                    } else if (redeemResponse.getStatus() == 4) {
                        redeemListView.invalidSession();
                    } else {
                        redeemListView.setErrorMessage(redeemResponse.getMessage());
                    }
                }
            });
        redeemListView.rxUnSubscribe(subscription);
    }

    public void executeButtonRedeem() {
        if (!CheckConnectivity.isConnect(activity)) {
            redeemListView.setConnectionError();
        } else {
            redeemListView.showProgress();
            Observable<DetailRedeemResponse> observable =
                networkService.getAPI().doRedeemProduct(detailRedeemRequest);
            Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DetailRedeemResponse>() {
                    @Override public void onCompleted() {
                        redeemListView.hideProgress();
                    }

                    @Override public void onError(Throwable e) {
                        redeemListView.hideProgress();
                        Crashlytics.logException(e);
                        Log.d("E-DETAILREDEEMPRESENTER", e.toString());
                        redeemListView.invalidSession();
                    }

                    @Override public void onNext(DetailRedeemResponse detailRedeemResponse) {
                        // A status 1 response with null data is not treated as success: it falls
                        // through to setErrorMessage with the response message.
                        if (detailRedeemResponse.getStatus() == 1
                            && detailRedeemResponse.getData() != null) {
                            redeemListView.successRedeem(detailRedeemResponse.getData());
                        } else if (detailRedeemResponse.getStatus() == 4) {
                            redeemListView.invalidSession();
                        } else {
                            redeemListView.setErrorMessage(detailRedeemResponse.getMessage());
                        }
                    }
                });
            redeemListView.rxUnSubscribe(subscription);
        }
    }
}
