/*
 * Presenter that sends a status update to the backend, either for a service or for a product
 * order, and reports the outcome to a VeritransView. Callers set the view and one of the two
 * request objects, then call execute. execute checks connectivity and shows progress before
 * executeData picks the API call. Results are observed on the main thread: status 1 calls
 * successSendStatus, status 4 and any stream error call invalidSession, and other statuses show
 * the server message.
 */
package com.project.sintech.dermasterclinic.presenter;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.model.request.OrderStatusRequest;
import com.project.sintech.dermasterclinic.model.request.ServiceStatusRequest;
import com.project.sintech.dermasterclinic.model.response.BaseResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.CheckConnectivity;
import com.project.sintech.dermasterclinic.view.interfacev.VeritransView;

import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EBean public class VeritransPresenter extends BasePresenter {
  VeritransView veritransView;
  private NetworkService networkService = new NetworkService();

  /**
   * These two requests select the endpoint in executeData; a set serviceStatusRequest takes
   * precedence over orderStatusRequest.
   */
  ServiceStatusRequest serviceStatusRequest;
  OrderStatusRequest orderStatusRequest;

  public VeritransView getVeritransView() {
    return veritransView;
  }

  public void setVeritransView(VeritransView veritransView) {
    this.veritransView = veritransView;
  }

  public ServiceStatusRequest getServiceStatusRequest() {
    return serviceStatusRequest;
  }

  public void setServiceStatusRequest(ServiceStatusRequest serviceStatusRequest) {
    this.serviceStatusRequest = serviceStatusRequest;
  }

  public OrderStatusRequest getOrderStatusRequest() {
    return orderStatusRequest;
  }

  public void setOrderStatusRequest(OrderStatusRequest orderStatusRequest) {
    this.orderStatusRequest = orderStatusRequest;
  }

  @Override public void execute() {
    if (!CheckConnectivity.isConnect(activity)) {
      veritransView.setConnectionError();
    } else {
      veritransView.showProgress();
      executeData();
    }
  }

  @Override public void executeData() {
    Observable<BaseResponse> observable = null;
    // Order matters: if both requests are set, only doUpdateServiceStatus is called and
    // orderStatusRequest is ignored, so sending an order update requires serviceStatusRequest to
    // be null.
    if (serviceStatusRequest != null) {
      observable = networkService.getAPI().doUpdateServiceStatus(serviceStatusRequest);
    } else if (orderStatusRequest != null) {
      observable = networkService.getAPI().doUpdateProductStatus(orderStatusRequest);
    }

    Subscription subscription = observable.subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseResponse>() {
          @Override public void onCompleted() {
            veritransView.hideProgress();
          }

          // Any error is shown as an invalid session once progress is hidden.
          @Override public void onError(Throwable e) {
            veritransView.hideProgress();
            Crashlytics.logException(e);
            Log.d("E-UPDATESTATUSSERVICE", e.toString());
            veritransView.invalidSession();
          }

          // No data is read from a successful response; success only notifies the view.
          @Override public void onNext(BaseResponse baseResponse) {
            if (baseResponse.getStatus() == 1) {
              veritransView.successSendStatus();
            } else if (baseResponse.getStatus() == 4) {
              veritransView.invalidSession();
            } else {
              veritransView.setErrorMessage(baseResponse.getMessage());
            }
          }
        });
    veritransView.rxUnSubscribe(subscription);
  }
}
