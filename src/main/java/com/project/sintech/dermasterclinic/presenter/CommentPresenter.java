/*
 * Validates a comment form and sends it, reporting to a CommentView. The view and commentRequest
 * must both be set before execute. execute checks connectivity, then the name, the email, the
 * email format through CheckConnectivity.isEmail, and the comment text, and reports only the first
 * failure. When every check passes, it shows progress and calls executeData. executeData posts
 * doSendComment, and on the main thread the response status picks successComment, invalidSession
 * or the server message.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.CommentRequest;
import com.project.sintech.dermasterclinic.model.response.BaseResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.CommentView;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class CommentPresenter extends BasePresenter {
    CommentView commentView;
    CommentRequest commentRequest;
    NetworkService networkService = new NetworkService();

    public CommentView getCommentView() {
        return commentView;
    }

    public void setCommentView(CommentView commentView) {
        this.commentView = commentView;
    }

    public CommentRequest getCommentRequest() {
        return commentRequest;
    }

    public void setCommentRequest(CommentRequest commentRequest) {
        this.commentRequest = commentRequest;
    }

    @Override
    public void execute() {
        if (!CheckConnectivity.isConnect(activity)) {
            commentView.setConnectionError();
        } else if (commentRequest.getName().isEmpty()) {
            commentView.errorName();
        } else if (commentRequest.getEmail().isEmpty()) {
            commentView.errorEmail();
        } else if (!CheckConnectivity.isEmail(commentRequest.getEmail())) {
            commentView.errorValidEmail();
        } else if (commentRequest.getComment().isEmpty()) {
            commentView.errorComment();
        } else {
            commentView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        Observable<BaseResponse> observable = networkService.getAPI().doSendComment(commentRequest);
        Subscription subscription = observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        // Ends the progress shown in execute when the request finishes normally.
                        commentView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error is sent to Crashlytics, hides progress, is logged, and
                        // ends in invalidSession.
                        Crashlytics.logException(e);
                        commentView.hideProgress();
                        Log.d("E-COMMENTPRESENTER", e.toString());
                        commentView.invalidSession();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Status 1 calls successComment and status 4 calls invalidSession. Any
                        // other status shows the server message.
                        if (baseResponse.getStatus() == 1) {
                            commentView.successComment();
                        } else if (baseResponse.getStatus() == 4) {
                            commentView.invalidSession();
                        } else {
                            commentView.setErrorMessage(baseResponse.getMessage());
                        }
                    }
                });
        // The subscription is handed to the view's rxUnSubscribe right after subscribing.
        commentView.rxUnSubscribe(subscription);
    }
}
