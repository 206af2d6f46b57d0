/*
 * Loads the member's current data for the home screen and checks their rating, both through one
 * NetworkService and one HomeFragmentView. execute and executeData fetch the display-member
 * response for the baseRequest, while executeCheckRating is a separate call that takes its own
 * request. Each request runs on a new thread and its callbacks run on the main thread. The view
 * then gets a success, invalid-session or error-message call depending on the response status. The
 * view must be set before any of these methods is called.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.request.CheckRatingRequest;
import com.project.sintech.dermasterclinic.model.response.LoginResponse;
import com.project.sintech.dermasterclinic.model.response.RatingResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.HomeFragmentView;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class HomePresenter extends BasePresenter {

    NetworkService networkService;
    HomeFragmentView homeView;
    BaseRequest baseRequest;

    public HomePresenter() {
        networkService = new NetworkService();
    }

    public HomeFragmentView getHomeView() {
        return homeView;
    }

    public void setHomeView(HomeFragmentView homeView) {
        this.homeView = homeView;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    @Override
    public void execute() {
        // executeData repeats this check, so calling executeData directly still reports a lost
        // connection.
        if (!CheckConnectivity.isConnect(activity)){
            homeView.setConnectionError();
        } else {
            executeData();
        }

    }

    @Override
    public void executeData() {
        if (!CheckConnectivity.isConnect(activity)){
            homeView.setConnectionError();
        } else {
            // No progress is shown on this path, yet onNext calls hideProgress on every response,
            // whatever its status.
            Observable<LoginResponse> loginResponseObservable = networkService.getAPI().getDisplayMember(baseRequest);
            Subscription subscription = loginResponseObservable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any failure of the request is logged and then treated as an invalid
                            // session.
                            Crashlytics.logException(e);
                            homeView.invalidSession();
                            Log.d("E-LOGINPRESENTER", e.toString());
                        }

                        @Override
                        public void onNext(LoginResponse loginResponse) {
                            homeView.hideProgress();
                            // Status 1 passes the member data to successRefresh, 4 is an invalid
                            // session, and any other code shows the server's message.
                            if (loginResponse.getStatus() == 1){
                                homeView.successRefresh(loginResponse.getData());
                            } else if(loginResponse.getStatus() == 4){
                                homeView.invalidSession();
                            } else{
                                homeView.setErrorMessage(loginResponse.getMessage());
                            }
                        }
                    });
            homeView.rxUnSubscribe(subscription);
        }


    }

    /**
     * Runs without a connectivity check and without showing progress. Any failure reaches onError,
     * which reports an invalid session.
     */
    public void executeCheckRating(CheckRatingRequest checkRatingRequest){
        Observable<RatingResponse> observable = networkService.getAPI().doCheckRating(checkRatingRequest);
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RatingResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Crashlytics.logException(e);
                        homeView.invalidSession();
                        Log.d("E-RATINGHOMEPRESENTER", e.toString());
                    }

                    @Override
                    public void onNext(RatingResponse ratingResponse) {
                        // A status-1 response with null data makes no view call at all, so the
                        // view gets neither a success nor an error.
                        if (ratingResponse.getStatus() == 1){
                            if (ratingResponse.getData() != null){
                                homeView.successCheckRating(ratingResponse.getData());
                            }
                        } else if (ratingResponse.getStatus() == 4){
                            homeView.invalidSession();
                        } else{
                            homeView.setErrorMessage(ratingResponse.getMessage());
                        }

                    }
                });
        homeView.rxUnSubscribe(subscription);
    }
}
