/*
 * Fetches the category list over the network and hands it to a CategoryView. Call setCategoryView
 * before execute. execute checks connectivity through the injected activity, shows progress unless
 * the data flag is set, and then calls executeData. executeData subscribes to getListCategory and
 * routes each response to a view callback by its status. Any stream error hides progress, is
 * logged and sent to Crashlytics, and ends in invalidSession.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.response.CategoryResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.CategoryView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class CategoryPresenter extends BasePresenter {
    CategoryView categoryView;
    /**
     * When true, execute skips showProgress. It starts false and only setData changes it.
     */
    Boolean data = false;

    public CategoryView getCategoryView() {
        return categoryView;
    }

    public void setCategoryView(CategoryView categoryView) {
        this.categoryView = categoryView;
    }

    NetworkService networkService = new NetworkService();

    public void setData(Boolean data) {
        this.data = data;
    }

    @Override
    public void execute() {
        if (!CheckConnectivity.isConnect(activity)) {
            categoryView.setConnectionError();
        } else {
            if (!data)
                categoryView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // A new list is made on each call, so every executeData starts empty. Within one stream,
        // each status-1 response appends to the same list.
        final ArrayList<CategoryResponse> responseArrayList = new ArrayList<>();
        Observable<CategoryResponse> categoryResponseObservable = networkService.getAPI().getListCategory();
        // The request runs on a new thread and results are observed on the main thread, so every
        // view callback below runs on the UI thread.
        Subscription subscription = categoryResponseObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<CategoryResponse>() {
                    @Override
                    public void onCompleted() {
                        // Progress is hidden only here and in onError, never in onNext.
                        categoryView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        categoryView.hideProgress();
                        Log.d("E-CATEGORYPRESENTER", e.toString());
                        Crashlytics.logException(e);
                        categoryView.invalidSession();
                    }

                    @Override
                    public void onNext(CategoryResponse categoryResponse) {
                        // Status 1 copies the response data into the list and passes the whole
                        // list to addDataToDatabase. Status 4 calls invalidSession, and any other
                        // status shows the server message.
                        if (categoryResponse.getStatus() == 1) {
                            Collections.addAll(responseArrayList, categoryResponse.getData());
                            categoryView.addDataToDatabase(responseArrayList);
                        } else if (categoryResponse.getStatus() == 4) {
                            categoryView.invalidSession();
                        } else {
                            categoryView.setErrorMessage(categoryResponse.getMessage());
                        }
                    }
                });
        // The subscription is handed to the view's rxUnSubscribe right after subscribing, before
        // any result arrives.
        categoryView.rxUnSubscribe(subscription);
    }
}
