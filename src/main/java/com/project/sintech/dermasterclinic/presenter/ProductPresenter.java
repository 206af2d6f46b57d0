/*
 * Loads the product list for listProductRequest and passes the items to productView. execute
 * checks connectivity, shows progress and calls executeData. executeData runs the request off the
 * main thread and maps the response status to success, session expiry or an error message.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.ListProductRequest;
import com.project.sintech.dermasterclinic.model.response.ProductResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.ProductView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads products for the category request. productView and listProductRequest must be set before execute.
 */
@EBean
public class ProductPresenter extends BasePresenter {

    /**
     * Each presenter keeps its own NetworkService instance for building the API call.
     */
    private NetworkService networkService = new NetworkService();

    ProductView productView;

    ListProductRequest listProductRequest;

    public ProductView getProductView() {
        return productView;
    }

    public void setProductView(ProductView productView) {
        this.productView = productView;
    }


    public ListProductRequest getListProductRequest() {
        return listProductRequest;
    }

    public void setListProductRequest(ListProductRequest listProductRequest) {
        this.listProductRequest = listProductRequest;
    }

    @Override
    public void execute() {
        if (!CheckConnectivity.isConnect(activity)) {
            // Offline means only setConnectionError; progress is never shown on this path.
            productView.setConnectionError();
        } else {
            productView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // A new list per call, so each load replaces the previous product list rather than growing
        // it.
        final ArrayList<ProductResponse> productResponses = new ArrayList<>();
        Observable<ProductResponse> productResponseObservable = networkService.getAPI().getListProduct(listProductRequest);
        // observeOn comes before subscribeOn here. In RxJava 1, subscribeOn moves the upstream
        // subscription to a new thread wherever it appears in the chain, and observeOn still
        // delivers the callbacks below on the main thread.
        Subscription subscription = productResponseObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<ProductResponse>() {
                    @Override
                    public void onCompleted() {
                        productView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are recorded as exceptions, progress is hidden, since
                        // onCompleted will not run, and the view gets invalidSession.
                        Crashlytics.logException(e);
                        productView.hideProgress();
                        Log.d("E-PRODUCTPRESENTER", e.toString());
                        productView.invalidSession();
                    }

                    @Override
                    public void onNext(ProductResponse productResponse) {
                        // For example, status 1 with five products gives successProduct a list of
                        // size 5, which is then logged.
                        if (productResponse.getStatus() == 1) {
                            Collections.addAll(productResponses, productResponse.getData());
                            productView.successProduct(productResponses);
                            Log.d("LISTPRODUCT", productResponses.toString());
                        } else if (productResponse.getStatus() == 4) {
                            // Status 4 means invalidSession; any other non-1 status shows the
                            // server's message.
                            productView.invalidSession();
                        } else {
                            productView.setErrorMessage(productResponse.getMessage());
                        }
                    }
                });

        // The view receives the subscription through rxUnSubscribe as soon as the request starts.
        productView.rxUnSubscribe(subscription);
    }
}
