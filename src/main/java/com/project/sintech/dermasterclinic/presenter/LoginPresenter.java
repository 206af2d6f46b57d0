/*
 * Validates the login form and, when it passes, sends the credentials and reports the outcome to a
 * LoginView. execute runs the checks and shows progress. executeData then sends loginRequest on a
 * new thread and handles the response on the main thread. loginView and loginRequest must be set
 * before execute, because both are read without null checks.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.LoginRequest;
import com.project.sintech.dermasterclinic.model.response.LoginResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.LoginView;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class LoginPresenter extends BasePresenter {

    NetworkService networkService;
    LoginView loginView;
    LoginRequest loginRequest;
    public LoginPresenter() {
        networkService = new NetworkService();
    }

    public LoginView getLoginView() {
        return loginView;
    }

    public void setLoginView(LoginView loginView) {
        this.loginView = loginView;
    }

    public LoginRequest getLoginRequest() {
        return loginRequest;
    }

    public void setLoginRequest(LoginRequest loginRequest) {
        this.loginRequest = loginRequest;
    }

    @Override
    public void execute() {
        // The checks stop at the first failure, so an empty username together with an empty
        // password reports only setUsernameError.
        if (!CheckConnectivity.isConnect(activity)){
            loginView.setConnectionError();
        }  else if (TextUtils.isEmpty(loginRequest.getUsername())){
            loginView.setUsernameError();
        } else if(!CheckConnectivity.isEmail(loginRequest.getUsername())){
            loginView.setInvalidEmail();
        } else if (TextUtils.isEmpty(loginRequest.getPassword())){
            loginView.setPasswordError();
        } else{
            loginView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // Calling executeData directly skips all the checks above and sends loginRequest as it
        // stands.
        Observable<LoginResponse> loginResponseObservable = networkService.getAPI().getLoginResponse(loginRequest);
        Subscription subscription = loginResponseObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onCompleted() {
                        loginView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request hides progress and is reported as an invalid
                        // session after being logged.
                        Crashlytics.logException(e);
                        loginView.hideProgress();
                        loginView.invalidSession();
                        Log.d("E-LOGINPRESENTER", e.toString());
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        // Progress is hidden before the status is examined, so every status closes
                        // it. onCompleted then calls hideProgress a second time.
                        loginView.hideProgress();
                        // Status 1 passes the login data to succesLogin, 4 is an invalid session,
                        // and any other code shows the server's message.
                        if (loginResponse.getStatus() == 1){
                            loginView.succesLogin(loginResponse.getData());
                        } else if(loginResponse.getStatus() == 4){
                            loginView.invalidSession();
                        } else{
                            loginView.setErrorMessage(loginResponse.getMessage());
                        }
                    }
                });
        loginView.rxUnSubscribe(subscription);
    }
}
