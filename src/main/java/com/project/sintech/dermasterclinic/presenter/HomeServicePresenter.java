/*
 * Drives a service-booking screen: it validates and sends a service order, loads the full service
 * list, loads the services of one category and loads branch cities. Each network method checks
 * connectivity first, runs its request on a new thread, delivers callbacks on the main thread and
 * maps the response status to a HomeServiceView call. The view must be set before any of them, and
 * homeServiceRequest must be set before execute. Status 1 means success and 4 means an invalid
 * session, except in executeBranchCity, which sends every status other than 1 to setErrorMessage.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.HomeServiceRequest;
import com.project.sintech.dermasterclinic.model.response.BranchCityResponse;
import com.project.sintech.dermasterclinic.model.response.OrderServiceResponse;
import com.project.sintech.dermasterclinic.model.response.ServiceListResponse;
import com.project.sintech.dermasterclinic.model.response.ServiceResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.HomeServiceView;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean
public class HomeServicePresenter extends BasePresenter {

    /**
     * Created in the constructor and shared by all four request methods of this presenter.
     */
    NetworkService networkService;
    HomeServiceView homeServiceView;
    HomeServiceRequest homeServiceRequest;
    /**
     * Defaults to false, so executeServiceList shows progress unless a caller sets this to true.
     * When it is true, that method skips showProgress but still calls hideProgress when the stream
     * completes or fails.
     */
    Boolean isData = false;

    public HomeServicePresenter() {
        networkService = new NetworkService();
    }

    public HomeServiceView getHomeServiceView() {
        return homeServiceView;
    }

    public void setHomeServiceView(HomeServiceView homeServiceView) {
        this.homeServiceView = homeServiceView;
    }

    public HomeServiceRequest getHomeServiceRequest() {
        return homeServiceRequest;
    }

    public void setHomeServiceRequest(HomeServiceRequest homeServiceRequest) {
        this.homeServiceRequest = homeServiceRequest;
    }

    public Boolean getIsData() {
        return isData;
    }

    public void setIsData(Boolean isData) {
        this.isData = isData;
    }

    @Override
    public void execute() {
        // The checks run in order and stop at the first failure, so only one error is shown.
        // Example: shippingId 3, service 0 and an empty time produce only setErrorService; once
        // the service is set, the next call reports setErrorTime.
        if (!CheckConnectivity.isConnect(activity)){
          homeServiceView.setConnectionError();
        } else if (homeServiceRequest.getShippingId() == 0){
            homeServiceView.setErrorAddress();
        }else if (homeServiceRequest.getService() == 0){
            homeServiceView.setErrorService();
        }else if (TextUtils.isEmpty(homeServiceRequest.getTime())){
            homeServiceView.setErrorTime();
        }else if (TextUtils.isEmpty(homeServiceRequest.getDateAppointment())){
            homeServiceView.setErrorDate();
        } else {
            // Progress is shown only after every field passes, so the validation branches need no
            // hideProgress.
            homeServiceView.showProgress();
            executeData();
        }
    }

    @Override
    public void executeData() {
        // Sends the same homeServiceRequest object that execute validated. Calling executeData
        // directly skips both the connectivity check and the field checks.
        Observable<OrderServiceResponse> observable = networkService.getAPI().doRequestService(homeServiceRequest);
        Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Observer<OrderServiceResponse>() {
                    @Override
                    public void onCompleted() {
                        homeServiceView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError ends the stream without onCompleted, so progress is hidden here
                        // too before the failure is logged and shown as an invalid session.
                        homeServiceView.hideProgress();
                        Crashlytics.logException(e);
                        Log.d("E-HOMESERVICEPRESENTER", e.toString());
                        homeServiceView.invalidSession();
                    }

                    @Override
                    public void onNext(OrderServiceResponse orderServiceResponse) {
                        if (orderServiceResponse.getStatus() == 1){
                            // On success the order data goes to the view; status 4 and other codes
                            // follow the same rule as the other loaders.
                            homeServiceView.successRequestService(orderServiceResponse.getData());
                        } else if (orderServiceResponse.getStatus() == 4){
                            homeServiceView.invalidSession();
                        } else {
                            homeServiceView.setErrorMessage(orderServiceResponse.getMessage());
                        }
                    }
                });
        homeServiceView.rxUnSubscribe(subscription);
    }

    public void executeServiceList(){
        if (!CheckConnectivity.isConnect(activity)){
            homeServiceView.setConnectionError();
        } else{
            if (!isData){
                homeServiceView.showProgress();
            }
            // A new list is made on each call, so separate calls do not mix results. Within one
            // call, each onNext appends to this list.
            final ArrayList<ServiceResponse> listService = new ArrayList<>();
            Observable<ServiceResponse> serviceResponseObservable = networkService.getAPI().getListService();
            Subscription subscription = serviceResponseObservable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServiceResponse>() {
                        @Override
                        public void onCompleted() {
                            homeServiceView.hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Crashlytics.logException(e);
                            homeServiceView.hideProgress();
                            Log.d("E-HOMESERVICEPRESENTER", e.toString());
                            homeServiceView.invalidSession();
                        }

                        @Override
                        public void onNext(ServiceResponse serviceResponse) {
                            if (serviceResponse.getStatus() == 1){
                               Collections.addAll(listService, serviceResponse.getData());
                               // The gathered list goes to addDataToDatabase rather than to a
                               // display method, unlike the other loaders in this class.
                               homeServiceView.addDataToDatabase(listService);
                            } else if(serviceResponse.getStatus() == 4){
                                homeServiceView.invalidSession();
                            } else {
                                homeServiceView.setErrorMessage(serviceResponse.getMessage());
                            }
                        }
                    });
            homeServiceView.rxUnSubscribe(subscription);
        }
    }

    /**
     * id is passed unchanged to the category request, and its value is not checked.
     */
    public void executeServiceFromCategory(long id){
        if (!CheckConnectivity.isConnect(activity)){
            homeServiceView.setConnectionError();
        } else{
            // Progress is always shown here, whatever isData holds.
            homeServiceView.showProgress();
            final ArrayList<ServiceListResponse> responses = new ArrayList<>();
            Observable<ServiceListResponse> serviceListResponseObservable = networkService.getAPI().getListServiceFromCategory(id);
            Subscription subscription = serviceListResponseObservable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ServiceListResponse>() {
                        @Override
                        public void onCompleted() {
                            homeServiceView.hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            homeServiceView.hideProgress();
                            Crashlytics.logException(e);
                            Log.d("E-LISTCATEGORYSERVICE", e.toString());
                            homeServiceView.invalidSession();
                        }

                        @Override
                        public void onNext(ServiceListResponse serviceListResponse) {
                            if (serviceListResponse.getStatus() == 1){
                                // Each status-1 response adds its data to the list, and the whole
                                // list is passed to successListService.
                                Collections.addAll(responses, serviceListResponse.getData());
                                homeServiceView.successListService(responses);
                            } else if(serviceListResponse.getStatus() == 4){
                                homeServiceView.invalidSession();
                            } else {
                                homeServiceView.setErrorMessage(serviceListResponse.getMessage());
                            }
                        }
                    });
            homeServiceView.rxUnSubscribe(subscription);
        }
    }
    /**
     * No progress is shown for this call. The subscription is passed to rxUnSubscribe.
     */
    public void executeBranchCity(){
        if (!CheckConnectivity.isConnect(activity)){
            homeServiceView.setConnectionError();
        } else{
            final ArrayList<BranchCityResponse> responseArrayList = new ArrayList<>();
            // Follows the same flow as the other loaders, except that onCompleted does nothing and
            // onError logs the exception's text rather than the exception itself.
            Observable<BranchCityResponse> observable = networkService.getAPI().getCityBranh();
            Subscription subscription = observable.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BranchCityResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("E-GETBRANCHCITY", e.toString());
                            Crashlytics.log(e.toString());
                            homeServiceView.invalidSession();
                        }

                        @Override
                        public void onNext(BranchCityResponse branchCityResponse) {
                            // There is no status-4 branch here, so an invalid session shows the
                            // server's message instead of calling invalidSession.
                            if (branchCityResponse.getStatus() == 1){
                                Collections.addAll(responseArrayList, branchCityResponse.getData());
                                homeServiceView.successGetBranch(responseArrayList);
                            } else {
                                homeServiceView.setErrorMessage(branchCityResponse.getMessage());
                            }

                        }
                    });
            homeServiceView.rxUnSubscribe(subscription);
        }
    }
}
