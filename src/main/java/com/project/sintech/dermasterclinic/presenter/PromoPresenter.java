/*
 * Lists the available promos and records clicks on a promo. execute checks connectivity, shows
 * progress and calls executeData, which needs no request body. executeClickData takes its request
 * as a parameter. It skips the connectivity check and shows no progress, and a null request does
 * nothing. Both run on a new thread and report on the main thread.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.PromoClickRequest;
import com.project.sintech.dermasterclinic.model.response.BaseResponse;
import com.project.sintech.dermasterclinic.model.response.PromoResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.PromoView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class PromoPresenter extends BasePresenter {

    /**
     * Each presenter instance has its own NetworkService for the promo list and click calls.
     */
    NetworkService networkService = new NetworkService();

    PromoView promoView;

    public PromoView getPromoView() {
        return promoView;
    }

    public void setPromoView(PromoView promoView) {
        this.promoView = promoView;
    }

    @Override
    public void execute() {
        if (!CheckConnectivity.isConnect(activity)) {
            // Offline means only setConnectionError; progress is never shown on this path.
            promoView.setConnectionError();
        } else {
            promoView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // A new list per call, so each load replaces the earlier promos.
        final ArrayList<PromoResponse> promoResponseArrayList = new ArrayList<>();
        Observable<PromoResponse> promoResponseObservable = networkService.getAPI().getListPromo();
        Subscription subscription = promoResponseObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PromoResponse>() {
                    @Override
                    public void onCompleted() {
                        promoView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is recorded, progress is hidden, since onCompleted will not
                        // run, and the view gets invalidSession.
                        Crashlytics.logException(e);
                        promoView.hideProgress();
                        promoView.invalidSession();
                        Log.d("E-PROMOPRESENTER", e.toString());
                    }

                    @Override
                    public void onNext(PromoResponse promoResponse) {
                        // The list has no status 4 branch, so an expired session shows the
                        // server's message like any other non-1 status. For example, status 1 with
                        // two promos gives successPromo a list of size 2.
                        if (promoResponse.getStatus() == 1) {
                            Collections.addAll(promoResponseArrayList, promoResponse.getData());
                            promoView.successPromo(promoResponseArrayList);
                        } else {
                            promoView.setErrorMessage(promoResponse.getMessage());
                        }
                    }
                });

        // The view's rxUnSubscribe receives the subscription as soon as the list request starts.
        promoView.rxUnSubscribe(subscription);
    }

    public void executeClickData(PromoClickRequest promoClickRequest) {
        // A null request makes the whole method do nothing, with no view callback.
        if (promoClickRequest != null) {
            Observable<BaseResponse> baseResponseObservable = networkService.getAPI().doPromoClick(promoClickRequest);
            Subscription subscription = baseResponseObservable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Crashlytics.logException(e);
                            Log.d("E-PROMOCLICKPRESENTER", e.toString());
                            // Any click failure, network or parsing, still reports invalidSession
                            // to the view.
                            promoView.invalidSession();
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // Only statuses 1 and 4 reach the view. For example, status 2 causes
                            // no callback, so a failed click gives no error message.
                            if (baseResponse.getStatus() == 1) {
                                promoView.successClickPromo();
                            } else if (baseResponse.getStatus() == 4) {
                                promoView.invalidSession();
                            }
                        }
                    });
            // The subscription is handed to the view only when a request was sent.
            promoView.rxUnSubscribe(subscription);
        }
    }
}
