/*
 * Submits a service rating from ratingRequest and reports the outcome to ratingView. execute
 * checks connectivity, then a non-zero service rate, and only then calls executeData. The request
 * runs on a new thread with results on the main thread. No progress is shown in this flow.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.RatingRequest;
import com.project.sintech.dermasterclinic.model.response.BaseResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.RatingView;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class RatingPresenter extends BasePresenter {

    /**
     * Each presenter instance creates its own NetworkService for the rating call.
     */
    NetworkService networkService = new NetworkService();

    RatingView ratingView;

    /**
     * ratingRequest must be set before execute, because getRateService is read without a null
     * check.
     */
    RatingRequest ratingRequest;

    public RatingView getRatingView() {
        return ratingView;
    }

    public void setRatingView(RatingView ratingView) {
        this.ratingView = ratingView;
    }

    public RatingRequest getRatingRequest() {
        return ratingRequest;
    }

    public void setRatingRequest(RatingRequest ratingRequest) {
        this.ratingRequest = ratingRequest;
    }

    @Override
    public void execute() {
        // Connectivity comes first, so an offline device gets setConnectionError even with a
        // missing rating.
        if (!CheckConnectivity.isConnect(activity)) {
            ratingView.setConnectionError();
        } else if (ratingRequest.getRateService() == 0) {
            ratingView.errorRating();
        } else {
            executeData();
        }
    }

    @Override
    public void executeData() {
        Observable<BaseResponse> baseResponseObservable = networkService.getAPI().doRatingService(ratingRequest);
        Subscription subscription = baseResponseObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure is recorded as an exception and reported as invalidSession.
                        Crashlytics.logException(e);
                        Log.d("E-RATINGPRESENTER", e.toString());
                        ratingView.invalidSession();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Status 1 calls successRating, 4 calls invalidSession, and any other
                        // status shows the server's message.
                        if (baseResponse.getStatus() == 1) {
                            ratingView.successRating();
                        } else if (baseResponse.getStatus() == 4){
                            ratingView.invalidSession();
                        } else {
                            ratingView.setErrorMessage(baseResponse.getMessage());
                        }
                    }
                });

        // The subscription goes to the view's rxUnSubscribe right after the rating is sent.
        ratingView.rxUnSubscribe(subscription);
    }
}
