/*
 * Abstract base for presenters: AndroidAnnotations injects the root Activity, and subclasses
 * implement execute and executeData.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.app.Activity;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public abstract class BasePresenter {
    @RootContext
    Activity activity;

    public abstract void execute();

    public abstract void executeData();
}
