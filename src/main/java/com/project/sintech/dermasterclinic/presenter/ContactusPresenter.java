/*
 * Loads a list from getListAddress and hands it to a ContactusView. Call setContactusView before
 * execute. execute checks connectivity through the injected activity, shows progress unless the
 * data flag is set, and then calls executeData. Responses are observed on the main thread and
 * routed by status. Any stream error hides progress, goes to Crashlytics and the log, and ends in
 * invalidSession.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.response.ContactusResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.ContactusView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class ContactusPresenter extends BasePresenter {
    ContactusView contactusView;
    NetworkService networkService = new NetworkService();
    /**
     * When true, execute skips showProgress. It starts false and only setData changes it.
     */
    Boolean data = false;

    public ContactusView getContactusView() {
        return contactusView;
    }

    public void setContactusView(ContactusView contactusView) {
        this.contactusView = contactusView;
    }

    public void setData(Boolean data) {
        this.data = data;
    }

    @Override
    public void execute() {
        if (!CheckConnectivity.isConnect(activity)) {
            contactusView.setConnectionError();
        } else {
            if (!data)
                contactusView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // A new list is made on each call. Within one stream, each status-1 response appends its
        // data to it, and the view receives the list built so far.
        final ArrayList<ContactusResponse> contactusResponses = new ArrayList<>();
        Observable<ContactusResponse> observable = networkService.getAPI().getListAddress();
        // The request is subscribed on a new thread and results are observed on the main thread,
        // so the view callbacks run on the UI thread.
        Subscription subscription = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContactusResponse>() {
                    @Override
                    public void onCompleted() {
                        // Progress is hidden only on completion or error, not after each response.
                        contactusView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Crashlytics.logException(e);
                        contactusView.hideProgress();
                        Log.d("E-CONTACTUSPRESENTER", e.toString());
                        contactusView.invalidSession();
                    }

                    @Override
                    public void onNext(ContactusResponse contactusResponse) {
                        // Status 1 appends the data and passes the list to addDataAddress. Status
                        // 4 calls invalidSession, and any other status shows the server message.
                        if (contactusResponse.getStatus() == 1) {
                            Collections.addAll(contactusResponses, contactusResponse.getData());
                            contactusView.addDataAddress(contactusResponses);
                        } else if (contactusResponse.getStatus() == 4) {
                            contactusView.invalidSession();
                        } else {
                            contactusView.setErrorMessage(contactusResponse.getMessage());
                        }
                    }
                });
        // The subscription is handed to rxUnSubscribe right after subscribing.
        contactusView.rxUnSubscribe(subscription);
    }
}
