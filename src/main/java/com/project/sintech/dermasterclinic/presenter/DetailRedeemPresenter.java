/*
 * Sends a redeem request through doRedeemProduct and reports the outcome to a DetailRedeemView.
 * The view and detailRedeemRequest must both be set before execute. execute checks only
 * connectivity and then calls executeData. This presenter never shows or hides a progress
 * indicator. The response is handled on the main thread, where its status and data decide which
 * view callback runs.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.DetailRedeemRequest;
import com.project.sintech.dermasterclinic.model.response.DetailRedeemResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.DetailRedeemView;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class DetailRedeemPresenter extends BasePresenter {
    DetailRedeemRequest detailRedeemRequest;
    DetailRedeemView detailRedeemView;
    NetworkService networkService = new NetworkService();

    public DetailRedeemView getDetailRedeemView() {
        return detailRedeemView;
    }

    public void setDetailRedeemView(DetailRedeemView detailRedeemView) {
        this.detailRedeemView = detailRedeemView;
    }

    public DetailRedeemRequest getDetailRedeemRequest() {
        return detailRedeemRequest;
    }

    public void setDetailRedeemRequest(DetailRedeemRequest detailRedeemRequest) {
        this.detailRedeemRequest = detailRedeemRequest;
    }

    @Override
    public void execute() {
        if (!CheckConnectivity.isConnect(activity)) {
            detailRedeemView.setConnectionError();
        } else {
            // No field of detailRedeemRequest is checked before the request is sent.
            executeData();
        }
    }

    @Override
    public void executeData() {
        Observable<DetailRedeemResponse> observable = networkService.getAPI().doRedeemProduct(detailRedeemRequest);
        Subscription subscription = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DetailRedeemResponse>() {
                    // Completion needs no action, since no progress indicator was shown.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error goes to Crashlytics and the debug log and then to
                        // invalidSession, the same callback as status 4.
                        Crashlytics.logException(e);
                        Log.d("E-DETAILREDEEMPRESENTER", e.toString());
                        detailRedeemView.invalidSession();
                    }

                    @Override
                    public void onNext(DetailRedeemResponse detailRedeemResponse) {
                        // Success needs both status 1 and non-null data. For example, status 1
                        // with null data falls through to setErrorMessage with the server message.
                        if (detailRedeemResponse.getStatus() == 1 && detailRedeemResponse.getData() != null) {
                            detailRedeemView.successRedeem(detailRedeemResponse.getData());
                        } else if (detailRedeemResponse.getStatus() == 4) {
                            detailRedeemView.invalidSession();
                        } else {
                            detailRedeemView.setErrorMessage(detailRedeemResponse.getMessage());
                        }
                    }
                });
        // The subscription is handed to the view's rxUnSubscribe right after subscribing.
        detailRedeemView.rxUnSubscribe(subscription);
    }
}
