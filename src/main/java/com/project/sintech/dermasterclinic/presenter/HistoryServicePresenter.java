/*
 * Fetches the user's service history over the network and reports it to a ServiceHistoryView.
 * execute checks connectivity and shows progress. executeData then sends the baseRequest set
 * earlier, handles the reply on the Android main thread, and turns its status code into a success,
 * invalid-session or error-message call on the view. The view and the request must be set through
 * their setters before execute runs, since both are used without a null check.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.response.ServiceHistoryResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.ServiceHistoryView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class HistoryServicePresenter extends BasePresenter {

    ServiceHistoryView serviceHistoryView;
    BaseRequest baseRequest;
    NetworkService networkService;

    public HistoryServicePresenter() {
        networkService = new NetworkService();
    }

    public ServiceHistoryView getServiceHistoryView() {
        return serviceHistoryView;
    }

    public void setServiceHistoryView(ServiceHistoryView serviceHistoryView) {
        this.serviceHistoryView = serviceHistoryView;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    @Override
    public void execute() {
        // A failed connectivity check reports the error and returns before progress is shown, so
        // this path needs no hideProgress.
        if (!CheckConnectivity.isConnect(activity)){
            serviceHistoryView.setConnectionError();
        } else{
            serviceHistoryView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // Created once per call and captured by the observer. If more than one response arrives,
        // each onNext appends to the same list and the view receives everything gathered so far.
        final ArrayList<ServiceHistoryResponse> responses = new ArrayList<>();
        Observable<ServiceHistoryResponse> observable = networkService.getAPI().getHistoryService(baseRequest);
        // subscribeOn runs the request on a new thread, while observeOn moves every callback to
        // the main thread so the view can be updated directly.
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<ServiceHistoryResponse>() {
                    @Override
                    public void onCompleted() {
                        serviceHistoryView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError ends the stream without onCompleted, so progress must be hidden
                        // here as well. Any failure of the request is logged and then shown as an
                        // invalid session.
                        serviceHistoryView.hideProgress();
                        Crashlytics.logException(e);
                        Log.d("E-HISTORYSERVICEPRESENTER", e.toString());
                        serviceHistoryView.invalidSession();

                    }

                    @Override
                    public void onNext(ServiceHistoryResponse serviceHistoryResponse) {
                        // Status 1 is success and 4 is an invalid session; any other code shows
                        // the server's message.
                        if (serviceHistoryResponse.getStatus() == 1){
                            Collections.addAll(responses, serviceHistoryResponse.getData());
                            serviceHistoryView.successServiceHistory(responses);
                            Log.d("SERVICEHISTORY", responses.toString());
                        } else if (serviceHistoryResponse.getStatus() == 4){
                            serviceHistoryView.invalidSession();
                        } else{
                            serviceHistoryView.setErrorMessage(serviceHistoryResponse.getMessage());
                        }
                    }
                });
        // The subscription goes to the view right after subscribing, while the request may still
        // be running.
        serviceHistoryView.rxUnSubscribe(subscription);
    }
}
