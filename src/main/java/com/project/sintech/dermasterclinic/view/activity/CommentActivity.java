/*
 * Sends a feedback form made of name, email and comment text as a CommentRequest to
 * CommentPresenter, which calls back through the CommentView methods below. A session token is
 * attached only when the session has one. On success the fields are cleared, an announcement
 * dialog is shown and the keyboard is hidden. Field errors focus the offending input, and a
 * connection error offers a retry that resubmits the current field contents. The latest Rx
 * subscription from the presenter is cancelled in onDestroy.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.request.CommentRequest;
import com.project.sintech.dermasterclinic.presenter.CommentPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.utils.Other;
import com.project.sintech.dermasterclinic.view.dialog.DialogAnnouncement_;
import com.project.sintech.dermasterclinic.view.interfacev.CommentView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_comment)
public class CommentActivity extends BaseActivity implements CommentView {

    @ViewById
    Toolbar toolbar;

    @ViewById
    EditText comment;

    @ViewById
    EditText email;

    @ViewById(R.id.full_name)
    EditText name;

    @ViewById(R.id.comment_layout)
    LinearLayout commentLayout;

    @StringRes(R.string.label_comment)
    String labelComment;

    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.error_data)
    String errData;

    @StringRes(R.string.action_label_retry)
    String retry;

    @StringRes(R.string.error_name)
    String errName;

    @StringRes(R.string.error_username)
    String errEmail;

    @StringRes(R.string.error_invalid_email)
    String errInvalidEmail;

    @StringRes(R.string.error_comment)
    String errComment;

    @StringRes(R.string.label_success)
    String labelSuccess;

    @Bean
    CommentPresenter commentPresenter;

    /**
     * Created in afterView. actionSubmit and invalidSession both dereference it, so they rely on
     * afterView having run.
     */
    private LoginSession loginSession;

    private ProgressDialog progressDialog;
    private Subscription subscription;

    @AfterViews
    protected void afterView(){
        toolbar.setTitle(labelComment);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        loginSession = new LoginSession(this);
    }

    @Click(R.id.action_save_comment)
    protected void actionSubmit(){
        CommentRequest commentRequest = new CommentRequest();
        // When the token is null nothing is set, so the request goes out without one.
        if (loginSession.getToken() != null){
            commentRequest.setToken(loginSession.getToken());
        }
        commentRequest.setEmail(email.getText().toString());
        commentRequest.setName(name.getText().toString());
        commentRequest.setComment(comment.getText().toString());
        // The view is registered on every submit, right before execute, so callbacks always target
        // this instance.
        commentPresenter.setCommentView(this);
        commentPresenter.setCommentRequest(commentRequest);
        commentPresenter.execute();
    }

    @OptionsItem(android.R.id.home)
    protected void backToPrevious(){
        onBackPressed();
    }

    /**
     * Only delegates to the default behaviour; the toolbar home item is routed here through
     * backToPrevious.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void successComment() {
        name.setText("");
        email.setText("");
        comment.setText("");
        // The fields are cleared before the dialog is shown, so a retry or second submit starts
        // from empty input. The dialog is added to the framework fragment manager with the tag
        // "comment".
        DialogAnnouncement_.builder().message(labelSuccess).build().show(getFragmentManager(),"comment");
        Other.hideKeyboard(this);
    }

    @Override
    public void errorName() {
        name.setError(errName);
        name.requestFocus();
    }

    @Override
    public void errorEmail() {
        email.setError(errEmail);
        email.requestFocus();
    }

    @Override
    public void errorValidEmail() {
        email.setError(errInvalidEmail);
        email.requestFocus();
    }

    @Override
    public void errorComment() {
        comment.setError(errComment);
        comment.requestFocus();
    }

    @Override
    public void setConnectionError() {
        // Retry calls actionSubmit, which rebuilds the request from whatever the fields hold at
        // that moment.
        Snackbar snackbar = Snackbar.make(commentLayout, errorCon, Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSubmit();
                    }
                });
        snackbar.show();
    }

    @Override
    public void setErrorMessage(String message) {
        // The message argument is not displayed; the fixed errData text is shown in a Snackbar
        // that stays until dismissed.
        Snackbar.make(commentLayout, errData, Snackbar.LENGTH_INDEFINITE)
                .show();
    }

    @Override
    public void showProgress() {
        // A new dialog is created on each call, and hideProgress dismisses only the one stored
        // last.
        progressDialog = new ProgressDialog(this,R.style.MyTheme);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        // The login screen is started and this one finished before the session is cleared.
        LoginActivity_.intent(this).start();
        this.finish();
        loginSession.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight so that no callback reaches a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
