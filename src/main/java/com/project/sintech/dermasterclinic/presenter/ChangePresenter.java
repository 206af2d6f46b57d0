/*
 * Validates an address and saves it through the network, reporting the outcome to a ChangeView.
 * Both setChangeView and setAddressRequest must be called before execute. execute checks
 * connectivity, then the address name, the address and the phone in that order, stopping at the
 * first failure. Only when all checks pass does it call executeData to send doSaveAddress. The
 * result is handled on the main thread and dispatched by its status.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.AddressRequest;
import com.project.sintech.dermasterclinic.model.response.BaseResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.ChangeView;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class ChangePresenter extends BasePresenter {
    ChangeView changeView;
    AddressRequest addressRequest;
    NetworkService networkService = new NetworkService();

    public AddressRequest getAddressRequest() {
        return addressRequest;
    }

    public void setAddressRequest(AddressRequest addressRequest) {
        this.addressRequest = addressRequest;
    }

    public ChangeView getChangeView() {
        return changeView;
    }

    public void setChangeView(ChangeView changeView) {
        this.changeView = changeView;
    }

    @Override
    public void execute() {
        if (!CheckConnectivity.isConnect(activity)) {
            changeView.setConnectionError();
        } else if (TextUtils.isEmpty(addressRequest.getAddressName())) {
            changeView.setErrorName();
        } else if (TextUtils.isEmpty(addressRequest.getAddress())) {
            changeView.setErrorAddress();
        } else if (TextUtils.isEmpty(addressRequest.getPhone())) {
            changeView.serErrorPhone();
        } else {
            executeData();
        }
    }

    @Override
    public void executeData() {
        // The stored addressRequest is sent as is, and this flow never shows a progress indicator.
        Observable<BaseResponse> observable = networkService.getAPI().doSaveAddress(addressRequest);
        Subscription subscription = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    // Nothing is needed on completion, because this flow never calls showProgress.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the stream goes to Crashlytics and the debug log, then
                        // ends in invalidSession, the same callback as status 4.
                        Crashlytics.logException(e);
                        Log.d("E-SAVEADDRESS", e.toString());
                        changeView.invalidSession();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Status 1 calls succeessChange and status 4 calls invalidSession. Any
                        // other status shows the server message.
                        if (baseResponse.getStatus() == 1) {
                            changeView.succeessChange();
                        } else if (baseResponse.getStatus() == 4) {
                            changeView.invalidSession();
                        } else {
                            changeView.setErrorMessage(baseResponse.getMessage());
                        }
                    }
                });
        changeView.rxUnSubscribe(subscription);
    }
}
