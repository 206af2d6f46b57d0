/*
 * Lists a member's addresses and deletes a single address; the two calls are independent of each
 * other. Both check connectivity, run the request on a new thread and report back on the main
 * thread. Only the listing shows and hides progress. Status 1 means success, 4 leads to
 * invalidSession, and other statuses show the server's message.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.DeleteAddressRequest;
import com.project.sintech.dermasterclinic.model.response.BaseResponse;
import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.MyAddressView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists the addresses for memberId and deletes one through deleteAddressRequest. Each value must be set
 * before the call that uses it.
 */
@EBean
public class MyAddressPresenter extends BasePresenter {

    /**
     * Each presenter instance has its own NetworkService; getAPI on it yields both the list and
     * the delete observables.
     */
    NetworkService networkService = new NetworkService();

    DeleteAddressRequest deleteAddressRequest;

    /**
     * A long field starts at 0, so if setMemberId was never called, executeData asks for member 0.
     */
    long memberId;

    MyAddressView myAddressView;

    public MyAddressView getMyAddressView() {
        return myAddressView;
    }

    public void setMyAddressView(MyAddressView myAddressView) {
        this.myAddressView = myAddressView;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public DeleteAddressRequest getDeleteAddressRequest() {
        return deleteAddressRequest;
    }

    public void setDeleteAddressRequest(DeleteAddressRequest deleteAddressRequest) {
        this.deleteAddressRequest = deleteAddressRequest;
    }


    @Override
    public void execute() {
        // execute is the entry point for listing; executeDeleteAddress does its own connectivity
        // check.
        if (!CheckConnectivity.isConnect(activity)) {
            myAddressView.setConnectionError();
        } else {
            myAddressView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // A new list is made per call, so a reload replaces the earlier addresses instead of
        // appending to them.
        final ArrayList<ListAddressResponse> addressData = new ArrayList<>();
        // The list request uses only memberId, not deleteAddressRequest.
        Observable<ListAddressResponse> listAddressResponseObservable = networkService.getAPI().getMyAddress(memberId);
        Subscription subscription = listAddressResponseObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ListAddressResponse>() {
                    @Override
                    public void onCompleted() {
                        myAddressView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden before the error is reported, because onCompleted
                        // will not follow onError.
                        myAddressView.hideProgress();
                        Crashlytics.logException(e);
                        Log.d("E-MYADDRESSPRESENTER", e.toString());
                        myAddressView.invalidSession();
                    }

                    @Override
                    public void onNext(ListAddressResponse listAddressResponse) {
                        // A success with an empty array falls through every branch. Status 1 and
                        // length 0 fail the first test and the 4 test, and the last test is
                        // skipped since the status is 1. So the view gets no callback, only
                        // hideProgress from onCompleted.
                        if (listAddressResponse.getStatus() == 1 && listAddressResponse.getData().length != 0) {
                            Collections.addAll(addressData, listAddressResponse.getData());
                            myAddressView.addDatabase(addressData);
                        } else if(listAddressResponse.getStatus() == 4) {
                            myAddressView.invalidSession();
                        } else if (listAddressResponse.getStatus() != 1) {
                            // A failing status with an empty message also leaves the view without
                            // any error callback.
                            if (!listAddressResponse.getMessage().isEmpty())
                                myAddressView.setErrorMessage(listAddressResponse.getMessage());
                        }
                    }
                });

        // The subscription is passed to the view's rxUnSubscribe only when subscribe returned one.
        if (subscription != null) {
            myAddressView.rxUnSubscribe(subscription);
        }
    }

    /**
     * Sends deleteAddressRequest, which must be set first. No progress is shown, and success is
     * signalled only through successDelete.
     */
    public void executeDeleteAddress() {
        if (!CheckConnectivity.isConnect(activity)) {
            myAddressView.setConnectionError();
        } else {
            Observable<BaseResponse> baseResponseObservable = networkService.getAPI().doDeleteAddress(deleteAddressRequest);
            Subscription subscription = baseResponseObservable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("E-DELETEADRESS", e.toString());
                            // The error goes to Crashlytics as a plain log line via log, not as a
                            // recorded exception as in the listing, and the view then gets
                            // invalidSession.
                            Crashlytics.log(e.toString());
                            myAddressView.invalidSession();
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // Same status mapping as the listing: 1 calls successDelete, 4 calls
                            // invalidSession, anything else shows the message.
                            if (baseResponse.getStatus() == 1) {
                                myAddressView.successDelete();
                            } else if (baseResponse.getStatus() == 4) {
                                myAddressView.invalidSession();
                            } else {
                                myAddressView.setErrorMessage(baseResponse.getMessage());
                            }
                        }
                    });
            if (subscription != null) {
                myAddressView.rxUnSubscribe(subscription);
            }
        }
    }


}
