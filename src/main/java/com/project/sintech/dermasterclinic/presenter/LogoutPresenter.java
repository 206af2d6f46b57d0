/*
 * Sends a logout request and reports the result to a HomeFragmentView, the same view type
 * HomePresenter uses. execute checks connectivity and then calls executeData, which posts
 * logoutRequest on a new thread and handles the reply on the main thread. No progress is shown or
 * hidden on any path.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.LogoutRequest;
import com.project.sintech.dermasterclinic.model.response.BaseResponse;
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
public class LogoutPresenter extends BasePresenter {

    NetworkService networkService;
    /**
     * Must be set before execute, since every outcome, including a lost connection, is reported
     * through it.
     */
    HomeFragmentView fragmentHome;
    LogoutRequest logoutRequest;

    public LogoutPresenter() {
        networkService = new NetworkService();
    }

    public HomeFragmentView getFragmentHome() {
        return fragmentHome;
    }

    public void setFragmentHome(HomeFragmentView fragmentHome) {
        this.fragmentHome = fragmentHome;
    }

    public LogoutRequest getLogoutRequest() {
        return logoutRequest;
    }

    public void setLogoutRequest(LogoutRequest logoutRequest) {
        this.logoutRequest = logoutRequest;
    }

    @Override
    public void execute() {
        if (!CheckConnectivity.isConnect(activity)){
            fragmentHome.setConnectionError();
        } else{
            // Unlike the other presenters, there are no field checks here, so logoutRequest is
            // sent exactly as it was set.
            executeData();
        }
    }

    @Override
    public void executeData() {
        Observable<BaseResponse> observable = networkService.getAPI().doLogout(logoutRequest);
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failure is shown as the exception's text through setErrorMessage, rather
                    // than through invalidSession as in the other presenters.
                    @Override
                    public void onError(Throwable e) {
                        Crashlytics.logException(e);
                        Log.d("E-LOGOUTPRESENTER", e.toString());
                        fragmentHome.setErrorMessage(e.toString());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Status 1 logs out and 4 goes to invalidSession. Any other status makes
                        // no view call at all.
                        if (baseResponse.getStatus() == 1){
                            fragmentHome.successLogout();
                        } else if (baseResponse.getStatus() == 4) {
                            fragmentHome.invalidSession();
                        }
                    }
                });
        // The subscription is passed to rxUnSubscribe right after subscribing, while the request
        // may still be running.
        fragmentHome.rxUnSubscribe(subscription);
    }
}
