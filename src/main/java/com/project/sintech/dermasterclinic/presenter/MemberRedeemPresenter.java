/*
 * Fetches the member's redeem records for baseRequest and passes them to the attached view.
 * execute checks connectivity first, then shows progress and calls executeData. executeData
 * subscribes to the API observable on a new thread and delivers every callback on the Android main
 * thread. Both memberRedeemView and baseRequest must be set before execute, because neither is
 * null-checked before use.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.response.MemberRedeemResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.MemberRedeemView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class MemberRedeemPresenter extends BasePresenter {

    /**
     * Each presenter instance builds its own NetworkService, whose getAPI supplies the request
     * observables.
     */
    NetworkService networkService = new NetworkService();

    MemberRedeemView memberRedeemView;
    BaseRequest baseRequest;

    public MemberRedeemView getMemberRedeemView() {
        return memberRedeemView;
    }

    public void setMemberRedeemView(MemberRedeemView memberRedeemView) {
        this.memberRedeemView = memberRedeemView;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    @Override
    public void execute() {
        // When offline, the view only gets setConnectionError, so no progress is shown and nothing
        // later has to hide it.
        if (!CheckConnectivity.isConnect(activity)) {
            memberRedeemView.setConnectionError();
        } else {
            memberRedeemView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // A fresh list is made on every call, so records from an earlier executeData never mix
        // into this result.
        final ArrayList<MemberRedeemResponse> memberRedeemResponses = new ArrayList<>();
        Observable<MemberRedeemResponse> memberRedeemResponseObservable = networkService.getAPI().getMemberRedeem(baseRequest);
        Subscription subscription = memberRedeemResponseObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MemberRedeemResponse>() {
                    @Override
                    public void onCompleted() {
                        memberRedeemView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, whether network or parsing, is reported as invalidSession.
                        // RxJava does not call onCompleted after onError, so this hideProgress is
                        // the only one on the error path.
                        Crashlytics.logException(e);
                        memberRedeemView.hideProgress();
                        Log.d("E-MEMBERREDEEMPRESENTER", e.toString());
                        memberRedeemView.invalidSession();
                    }

                    @Override
                    public void onNext(MemberRedeemResponse memberRedeemResponse) {
                        // Status 1 is success, 4 goes to invalidSession, and any other status
                        // shows the server's message. For example, status 1 with three records
                        // gives successMemberRedeem a list of size 3.
                        if (memberRedeemResponse.getStatus() == 1) {
                            Collections.addAll(memberRedeemResponses, memberRedeemResponse.getData());
                            getMemberRedeemView().successMemberRedeem(memberRedeemResponses);
                        } else if (memberRedeemResponse.getStatus() == 4) {
                            getMemberRedeemView().invalidSession();
                        } else {
                            getMemberRedeemView().setErrorMessage(memberRedeemResponse.getMessage());
                        }
                    }
                });

        // The subscription goes to the view's rxUnSubscribe right after subscribing, while the
        // request may still be in flight.
        getMemberRedeemView().rxUnSubscribe(subscription);
    }
}
