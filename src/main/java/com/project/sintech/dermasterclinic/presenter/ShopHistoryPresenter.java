/*
 * Presenter that fetches the shop purchase history for the request held in baseRequest and reports
 * it to a ShopHistoryView. Callers set the view and the request before execute, which checks
 * connectivity and shows progress before running executeData. The API call runs on a new thread
 * with results observed on the main thread. Status 1 delivers the data list, status 4 and any
 * stream error lead to invalidSession, and other statuses show the server message.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.response.ShopHistoryResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.ShopHistoryView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class ShopHistoryPresenter extends BasePresenter {
    ShopHistoryView shopHistoryView;
    NetworkService networkService = new NetworkService();

    /**
     * Passed unchanged to getHistoryShop each time executeData runs.
     */
    BaseRequest baseRequest;

    public ShopHistoryView getShopHistoryView() {
        return shopHistoryView;
    }

    public void setShopHistoryView(ShopHistoryView shopHistoryView) {
        this.shopHistoryView = shopHistoryView;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    @Override
    public void execute() {
        if (!CheckConnectivity.isConnect(activity)) {
            shopHistoryView.setConnectionError();
        } else {
            shopHistoryView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // Created per call, so each load starts from an empty list before the response data is
        // added.
        final ArrayList<ShopHistoryResponse> shopHistoryResponses = new ArrayList<>();
        Observable<ShopHistoryResponse> observable =
            networkService.getAPI().getHistoryShop(baseRequest);
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<ShopHistoryResponse>() {
                @Override public void onCompleted() {
                    shopHistoryView.hideProgress();
                }

                // Every error, whatever its cause, ends in invalidSession after progress is
                // hidden.
                @Override public void onError(Throwable e) {
                    shopHistoryView.hideProgress();
                    Log.d("E-SHOPHISTORYPRESENTER", e.toString());
                    // The error goes to Crashlytics as a log string here, not through logException
                    // as in the other presenters.
                    Crashlytics.log(e.toString());
                    shopHistoryView.invalidSession();
                }

                @Override public void onNext(ShopHistoryResponse shopHistoryResponse) {
                    if (shopHistoryResponse.getStatus() == 1) {
                        Collections.addAll(shopHistoryResponses, shopHistoryResponse.getData());
                        shopHistoryView.successGetHistory(shopHistoryResponses);
                    } else if (shopHistoryResponse.getStatus() == 4) {
                        shopHistoryView.invalidSession();
                    } else {
                        shopHistoryView.setErrorMessage(shopHistoryResponse.getMessage());
                    }
                }
            });
        // The Subscription is handed to the view right after subscribing.
        shopHistoryView.rxUnSubscribe(subscription);
    }
}
