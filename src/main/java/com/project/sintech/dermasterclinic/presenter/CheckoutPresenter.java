/*
 * Places a product order and runs an ongkir check for a CheckoutView. Each flow first checks
 * connectivity through the injected activity, and the view must be set before either one runs.
 * execute also needs orderProductRequest set and a non-zero shipping address id; it then shows
 * progress and calls executeData, which posts the order and passes the returned data to
 * successSendData. executeCheckOngkir is separate from the stored order request and reports
 * through successCheckOngkir. Both flows subscribe on a new thread, observe on the main thread,
 * hide progress on completion or error, and pick a view callback by response status.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.OngkirRequest;
import com.project.sintech.dermasterclinic.model.request.OrderProductRequest;
import com.project.sintech.dermasterclinic.model.response.OngkirResponse;
import com.project.sintech.dermasterclinic.model.response.OrderProductResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.CheckoutView;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class CheckoutPresenter extends BasePresenter {
    CheckoutView checkoutView;
    private NetworkService networkService = new NetworkService();
    OrderProductRequest orderProductRequest;

    public CheckoutView getCheckoutView() {
        return checkoutView;
    }

    public void setCheckoutView(CheckoutView checkoutView) {
        this.checkoutView = checkoutView;
    }

    public OrderProductRequest getOrderProductRequest() {
        return orderProductRequest;
    }

    public void setOrderProductRequest(OrderProductRequest orderProductRequest) {
        this.orderProductRequest = orderProductRequest;
    }

    @Override
    public void execute() {
        if (!CheckConnectivity.isConnect(activity)) {
            checkoutView.setConnectionError();
        } else if (orderProductRequest.getShippingAddressId() == 0) {
            checkoutView.errorAddress();
        } else {
            // This showProgress is matched by hideProgress in onCompleted or onError below.
            checkoutView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // The stored orderProductRequest is sent as is; the address id check in execute is the
        // only validation.
        Observable<OrderProductResponse> observable = networkService.getAPI().doOrderProducr(orderProductRequest);
        Subscription subscription = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderProductResponse>() {
                    @Override
                    public void onCompleted() {
                        checkoutView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, progress is hidden first, then invalidSession is called and
                        // the exception is passed to Crashlytics.logException.
                        checkoutView.hideProgress();
                        Log.d("E-CHECKOUTPRESENTER", e.toString());
                        checkoutView.invalidSession();
                        Crashlytics.logException(e);
                    }

                    @Override
                    public void onNext(OrderProductResponse orderProductResponse) {
                        // Status 1 passes getData straight to successSendData and status 4 calls
                        // invalidSession. Any other status shows the server message.
                        if (orderProductResponse.getStatus() == 1) {
                            checkoutView.successSendData(orderProductResponse.getData());
                        } else if (orderProductResponse.getStatus() == 4) {
                            checkoutView.invalidSession();
                        } else {
                            checkoutView.setErrorMessage(orderProductResponse.getMessage());
                        }
                    }
                });
        // The subscription is handed to rxUnSubscribe right after subscribing.
        checkoutView.rxUnSubscribe(subscription);
    }

    /**
     * Only connectivity is checked, and ongkirRequest is sent as given. As in executeData, the
     * subscription is passed to rxUnSubscribe.
     */
    public void executeCheckOngkir(OngkirRequest ongkirRequest) {
        if (!CheckConnectivity.isConnect(activity)) {
            checkoutView.setConnectionError();
        } else {
            // Progress is shown before the request and hidden in onCompleted or onError.
            checkoutView.showProgress();
            Observable<OngkirResponse> observable = networkService.getAPI().doCheckOngkir(ongkirRequest);
            Subscription subscription = observable
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<OngkirResponse>() {
                        @Override
                        public void onCompleted() {
                            checkoutView.hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            checkoutView.hideProgress();
                            Log.d("E-CHECKONGKIR", e.toString());
                            checkoutView.invalidSession();
                            // Only the exception text goes to Crashlytics here, through log rather
                            // than logException as in executeData.
                            Crashlytics.log(e.toString());
                        }

                        @Override
                        public void onNext(OngkirResponse ongkirResponse) {
                            // Success needs both status 1 and non-null data. For example, status 1
                            // with null data falls through to setErrorMessage with the server
                            // message instead of reaching successCheckOngkir.
                            if (ongkirResponse.getStatus() == 1 && ongkirResponse.getData() != null) {
                                checkoutView.successCheckOngkir(ongkirResponse.getData());
                            } else if (ongkirResponse.getStatus() == 4) {
                                checkoutView.invalidSession();
                            } else {
                                checkoutView.setErrorMessage(ongkirResponse.getMessage());
                            }
                        }
                    });
            checkoutView.rxUnSubscribe(subscription);
        }
    }
}
