/*
 * Callbacks shared by every screen view: connection and session errors, error messages, progress
 * display, and releasing an rx Subscription.
 */
package com.project.sintech.dermasterclinic.view.interfacev;

import rx.Subscription;

public interface BaseView {

    void setConnectionError();

    void invalidSession();

    void setErrorMessage(String message);

    void showProgress();

    void hideProgress();

    void rxUnSubscribe(Subscription subscription);
}
