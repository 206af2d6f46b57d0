/*
 * Fetches the user's point information, with no request body, and passes it to an InfoPointView.
 * execute checks connectivity and shows progress. executeData then subscribes on a new thread and
 * delivers the results on the main thread. A status of 1 delivers the data; every other status,
 * including 4, shows the server's message.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.response.InfoPointResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.InfoPointView;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class InfoPointPresenter extends BasePresenter {

    NetworkService networkService;
    /**
     * Must be set before execute, since every outcome, including a lost connection, is reported
     * through it.
     */
    InfoPointView infoPointView;

    public InfoPointPresenter() {
        networkService = new NetworkService();
    }

    public InfoPointView getInfoPointView() {
        return infoPointView;
    }

    public void setInfoPointView(InfoPointView infoPointView) {
        this.infoPointView = infoPointView;
    }

    @Override
    public void execute() {
        // With no connection, the view gets only setConnectionError and progress is never shown.
        if (!CheckConnectivity.isConnect(activity)){
            infoPointView.setConnectionError();
        } else{
            infoPointView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // Calling executeData directly skips the connectivity check and does not show progress,
        // yet its callbacks still call hideProgress.
        Observable<InfoPointResponse> observable = networkService.getAPI().getInfoPoint();
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InfoPointResponse>() {
                    @Override
                    public void onCompleted() {
                        infoPointView.hideProgress();
                    }

                    // onError takes the place of onCompleted, so progress is hidden here. Any
                    // failure is logged by its text and then reported to the view as an invalid
                    // session.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("E-INFOPOINTPRESENTER", e.toString());
                        Crashlytics.log(e.toString());
                        infoPointView.invalidSession();
                        infoPointView.hideProgress();
                    }

                    @Override
                    public void onNext(InfoPointResponse infoPointResponse) {
                        if (infoPointResponse.getStatus() == 1){
                            infoPointView.successGetData(infoPointResponse.getData());
                        } else{
                            infoPointView.setErrorMessage(infoPointResponse.getMessage());
                        }
                    }
                });
        // The subscription is handed to the view's rxUnSubscribe right after subscribing, while
        // the request may still be running.
        infoPointView.rxUnSubscribe(subscription);
    }
}
