/*
 * Signs the user in with a username and password plus a GCM registration token. afterView starts
 * fetching the token on a background thread, and tapping login sends a LoginRequest through
 * LoginPresenter only once that token is present. On success the session values from the response
 * are saved to default shared preferences and to LoginSession, and HomeActivity is opened with the
 * full response as the LOGIN_RESPONSE extra. The presenter reports validation errors, connection
 * failures and progress through the LoginView methods.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceID;
import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.request.LoginRequest;
import com.project.sintech.dermasterclinic.model.response.LoginResponse;
import com.project.sintech.dermasterclinic.presenter.LoginPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.interfacev.LoginView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements LoginView {

    @ViewById(R.id.username)
    EditText username;

    @ViewById(R.id.password)
    EditText password;

    @ViewById(R.id.login_layout)
    RelativeLayout loginLayout;

    @ViewById(R.id.login_button)
    Button loginButton;

    @ViewById(R.id.layout_button)
    LinearLayout layoutButton;

    @ViewById(R.id.content_layout)
    LinearLayout contentLayout;

    @ViewById(R.id.progresswrap)
    ProgressBar progressbar;

    @StringRes(R.string.error_username)
    String errorUsername;

    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.action_label_retry)
    String retry;

    @StringRes(R.string.error_password)
    String errorPass;

    @StringRes(R.string.error_invalid_email)
    String errorInvalid;

    @Bean
    LoginPresenter loginPresenter;

    private LoginSession loginSession;
    private Subscription subscription = null;
    /**
     * Stays null until generateToken succeeds, and stays null if it fails. Written by the
     * background thread and read on the UI thread.
     */
    private volatile String token;


    @AfterViews
    protected void afterView(){
       // The session is created before the token fetch so that invalidSession has it to clear.
       loginSession = new LoginSession(this);
       generateToken();
    }

    @Click(R.id.login_button)
    protected void loginButton(){
        // While no token is available, tapping login fetches it again and shows the connection
        // message, whose retry taps login again.
        if(token != null){
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUsername(username.getText().toString());
            loginRequest.setPassword(password.getText().toString());
            // The platform code "A" goes out on every request sent from this screen.
            loginRequest.setClientPlatform("A");
            loginRequest.setGcmToken(token);
            // The presenter uses both the request and the view, so both are set on it before
            // execute.
            loginPresenter.setLoginRequest(loginRequest);
            loginPresenter.setLoginView(this);
            loginPresenter.execute();
        } else {
            generateToken();
            setConnectionError();
        }
    }

    public void register(View view){
        Intent intent = new Intent(this,RegisterActivity.class);
        startActivity(intent);
    }

    public void forget(View view){
        Intent intent = new Intent(this,ForgetPasswordActivity.class);
        startActivity(intent);
    }

    /**
     * Runs off the UI thread through AndroidAnnotations, because InstanceID.getToken blocks on a
     * network call. Any failure is logged and leaves token unchanged, so the next tap on login
     * starts another attempt.
     */
    @Background
    public void generateToken() {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Requests the token for the sender id kept in string resources, with the "GCM" scope.
            token = instanceID.getToken(getString(R.string.sender_id), "GCM", null);
            Log.i("TOKEN", "GCM Registration Token received");
        } catch (Exception e) {
            Crashlytics.logException(e);
            Log.d("TOKEN", "Failed to complete token refresh", e);
        }
    }

    @Click(R.id.contact_us)
    protected void actionContact() {
        ContactusActivity_.intent(this).start();
    }

    @Override
    public void setUsernameError() {
        username.setError(errorUsername);
        username.requestFocus();
    }

    @Override
    public void setPasswordError() {
        password.setError(errorPass);
        password.requestFocus();
    }

    @Override
    public void setInvalidEmail() {
        username.setError(errorInvalid);
        username.requestFocus();
    }

    /**
     * The loginsession and memberidRaptor values are saved to default shared preferences, while
     * the token and member id go through LoginSession. finish removes the login screen, so going
     * back from home does not return here.
     */
    @Override
    public void succesLogin(LoginResponse loginResponse) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("loginsession",  loginResponse.getLoginsession());
        editor.putString("memberidRaptor", loginResponse.getMemberidRaptor());
        editor.apply();
        LoginSession session = new LoginSession(this);
        session.setToken(loginResponse.getToken());
        session.setMemberId(loginResponse.getProfile().getMemberId());
        Intent intent = new Intent(this,HomeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("LOGIN_RESPONSE",loginResponse);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    @Override
    public void setConnectionError() {
        // Indefinite, so it stays up; retry runs the login tap again, which either sends the
        // request or fetches the token once more.
        Snackbar snackbar = Snackbar.make(loginLayout,errorCon,Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginButton();
                    }
                });
        snackbar.show();
    }

    @Override
    public void setErrorMessage(String error) {
        Snackbar snackbar = Snackbar.make(loginLayout,error,Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * While a request runs, both fields and the button are locked and the button row is swapped
     * for the spinner, so taps on the button are ignored.
     */
    @Override
    public void showProgress() {
        username.setFocusableInTouchMode(false);
        password.setFocusableInTouchMode(false);
        loginButton.setClickable(false);
        progressbar.setVisibility(View.VISIBLE);
        layoutButton.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        // Skips the update when the progress bar is not bound.
        if(progressbar != null){
            username.setFocusableInTouchMode(true);
            password.setFocusableInTouchMode(true);
            loginButton.setClickable(true);
            progressbar.setVisibility(View.GONE);
            layoutButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void rxUnSubscribe(Subscription s) {
        subscription = s;
    }

    @Override
    public void invalidSession() {
        // Restarts this same screen fresh, closes the current one and clears the stored session.
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

}
