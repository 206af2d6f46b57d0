/*
 * Fetches point history for the stored baseRequest and passes the returned data to a
 * HistoryPointView. The view and baseRequest must both be set before execute. execute checks
 * connectivity through the injected activity, always shows progress, and then calls executeData.
 * executeData subscribes on a new thread and handles results on the main thread, choosing a view
 * callback by response status. Progress is hidden on completion or error.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.response.PointHistoryResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.HistoryPointView;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class HistoryPointPresenter extends BasePresenter {
    HistoryPointView historyPointView;
    BaseRequest baseRequest;
    NetworkService networkService = new NetworkService();

    public HistoryPointView getHistoryPointView() {
        return historyPointView;
    }

    public void setHistoryPointView(HistoryPointView historyPointView) {
        this.historyPointView = historyPointView;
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
            historyPointView.setConnectionError();
        } else {
            // Progress is shown on every run, because this presenter has no flag to skip it. It is
            // hidden in onCompleted or onError.
            historyPointView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // baseRequest is sent as given, with no validation beyond the connectivity check.
        Observable<PointHistoryResponse> observable = networkService.getAPI().getHistoryPoint(baseRequest);
        Subscription subscription = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PointHistoryResponse>() {
                    @Override
                    public void onCompleted() {
                        historyPointView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, progress is hidden and the exception text goes to the debug
                        // log and to Crashlytics.log before invalidSession.
                        historyPointView.hideProgress();
                        Log.d("E-HISTORYPOINTPRESENTER", e.toString());
                        Crashlytics.log(e.toString());
                        historyPointView.invalidSession();
                    }

                    @Override
                    public void onNext(PointHistoryResponse pointHistoryResponse) {
                        // Status 1 passes getData to successHistoryPoint and status 4 calls
                        // invalidSession. Any other status shows the server message.
                        if (pointHistoryResponse.getStatus() == 1) {
                            historyPointView.successHistoryPoint(pointHistoryResponse.getData());
                        } else if (pointHistoryResponse.getStatus() == 4) {
                            historyPointView.invalidSession();
                        } else {
                            historyPointView.setErrorMessage(pointHistoryResponse.getMessage());
                        }
                    }
                });
        // The subscription is handed to rxUnSubscribe right after subscribing, before any response
        // arrives.
        historyPointView.rxUnSubscribe(subscription);
    }
}
