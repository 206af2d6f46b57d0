/*
 * Handles two flows: submitting a review for an order through reviewOrderRequest, and listing
 * reviews for productReviewRequest. The submit checks its input before any network call:
 * connectivity, then non-empty review text, then a non-zero rate, and only the first failing check
 * is reported. Listing only checks connectivity. Neither flow shows or hides progress. Results
 * arrive on the main thread, and a request failure leads to invalidSession.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.ProductReviewRequest;
import com.project.sintech.dermasterclinic.model.request.ReviewOrderRequest;
import com.project.sintech.dermasterclinic.model.response.BaseResponse;
import com.project.sintech.dermasterclinic.model.response.ProductReviewResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.ProductReviewView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class ProductReviewPresenter extends BasePresenter {

    NetworkService networkService = new NetworkService();

    ProductReviewView productReviewView;

    /**
     * Used only by executeListReview.
     */
    ProductReviewRequest productReviewRequest;

    /**
     * Used by execute for validation and by executeData as the request body; it must be set before
     * execute.
     */
    ReviewOrderRequest reviewOrderRequest;

    public ProductReviewView getProductReviewView() {
        return productReviewView;
    }

    public void setProductReviewView(ProductReviewView productReviewView) {
        this.productReviewView = productReviewView;
    }

    public ProductReviewRequest getProductReviewRequest() {
        return productReviewRequest;
    }

    public void setProductReviewRequest(ProductReviewRequest productReviewRequest) {
        this.productReviewRequest = productReviewRequest;
    }

    public ReviewOrderRequest getReviewOrderRequest() {
        return reviewOrderRequest;
    }

    public void setReviewOrderRequest(ReviewOrderRequest reviewOrderRequest) {
        this.reviewOrderRequest = reviewOrderRequest;
    }

    @Override
    public void execute() {
        // Connectivity is checked first, so an offline device gets setConnectionError even when
        // the review is empty.
        if (!CheckConnectivity.isConnect(activity)) {
            productReviewView.setConnectionError();
        } else if (TextUtils.isEmpty(reviewOrderRequest.getReview())) {
            productReviewView.errorComment();
        } else if (reviewOrderRequest.getRate() == 0) {
            productReviewView.errorRating();
        } else {
            // Validation passed; executeData starts directly with no showProgress, unlike the list
            // presenters.
            executeData();
        }
    }

    @Override
    public void executeData() {
        Observable<BaseResponse> baseResponseObservable = networkService.getAPI().doReviewOrderProduct(reviewOrderRequest);
        Subscription subscription = baseResponseObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error text is logged, sent to Crashlytics as a log line, and the
                        // view is told invalidSession.
                        Log.d("E-REVIEWORDER",e.toString());
                        Crashlytics.log(e.toString());
                        productReviewView.invalidSession();

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Status 1 calls successSubmit, 4 calls invalidSession, and any other
                        // status shows the server's message.
                        if (baseResponse.getStatus() == 1) {
                            productReviewView.successSubmit();
                        } else if (baseResponse.getStatus() == 4) {
                            productReviewView.invalidSession();
                        } else {
                            productReviewView.setErrorMessage(baseResponse.getMessage());
                        }
                    }
                });

        // The view's rxUnSubscribe receives the subscription right after the submit starts.
        productReviewView.rxUnSubscribe(subscription);
    }

    /**
     * Fetches reviews for productReviewRequest, which must be set first. Only connectivity is
     * checked, and no progress is shown.
     */
    public void executeListReview() {
        if (!CheckConnectivity.isConnect(activity)) {
            productReviewView.setConnectionError();
        } else {
            // A fresh list per call, so a reload does not keep the previous reviews.
            final ArrayList<ProductReviewResponse> responseArrayList = new ArrayList<>();
            Observable<ProductReviewResponse> productReviewResponseObservable = networkService.getAPI().getProductReview(productReviewRequest);
            Subscription subscription = productReviewResponseObservable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ProductReviewResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // As in the submit, failures are logged as text and reported as
                            // invalidSession.
                            Log.d("E-REVIEWPRESENTER",e.toString());
                            Crashlytics.log(e.toString());
                            productReviewView.invalidSession();
                        }

                        @Override
                        public void onNext(ProductReviewResponse productReviewResponse) {
                            // As with the submit, 4 goes to invalidSession and every other status
                            // but 1 shows the server's message.
                            if(productReviewResponse.getStatus() ==1){
                                // For example, status 1 with four reviews gives successListReview
                                // a list of size 4.
                                Collections.addAll(responseArrayList, productReviewResponse.getData());
                                productReviewView.successListReview(responseArrayList);
                            } else if (productReviewResponse.getStatus() == 4) {
                                productReviewView.invalidSession();
                            } else {
                                productReviewView.setErrorMessage(productReviewResponse.getMessage());
                            }
                        }
                    });
            // The subscription goes to rxUnSubscribe only on the online path, since it exists only
            // there.
            productReviewView.rxUnSubscribe(subscription);
        }
    }
}
