/*
 * Shows the payment page for one order in a WebView and reports the outcome back to the server.
 * The order arrives as an extra, either a service order or a product order; the service order wins
 * when both are set. Navigation is watched for the finish, cancel and error addresses, and each
 * sends a "Paid" or "Cancel" status through the presenter. The presenter then calls back through
 * the VeritransView methods below. A paid product order also empties the local cart and restarts
 * the home screen, and the last Rx subscription handed over is dropped in onDestroy.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.model.ShoppingProduct;
import com.project.sintech.dermasterclinic.model.request.OrderStatusRequest;
import com.project.sintech.dermasterclinic.model.request.ServiceStatusRequest;
import com.project.sintech.dermasterclinic.model.response.OrderProductResponse;
import com.project.sintech.dermasterclinic.model.response.OrderServiceResponse;
import com.project.sintech.dermasterclinic.presenter.VeritransPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.utils.DataConstant;
import com.project.sintech.dermasterclinic.view.interfacev.VeritransView;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_webview)
public class VeritransActivity extends BaseActivity implements VeritransView {

    @Bean
    VeritransPresenter veritransPresenter;
    @ViewById
    Toolbar toolbar;
    @ViewById
    WebView  webview;
    @ViewById (R.id.webview_layout)
    LinearLayout webLayout;
    @StringRes(R.string.title_payment)
    String sTitle;
    @Extra
    OrderServiceResponse orderServiceResponse;
    @Extra
    OrderProductResponse orderProductResponse;
    @StringRes(R.string.error_connection)
    String errorCon;
    @StringRes(R.string.action_label_retry)
    String retry;

    /**
     * Created in afterView, so it is null before that runs; it supplies the token for every status
     * request and is cleared on an invalid session.
     */
    private LoginSession loginSession;

    private OrderStatusRequest orderStatusRequest;
    private ServiceStatusRequest serviceStatusRequest;
    private RealmResults<ShoppingProduct> realmResults;
    /**
     * Stays null until afterView copies the URL from whichever order extra is present.
     */
    private String paymentUrl = null;
    /**
     * Holds only the latest subscription passed in by rxUnSubscribe, so onDestroy can stop it.
     */
    private Subscription subscription;
    private ProgressDialog progressDialog;

    /**
     * Opened and closed within successSendStatus; both Realm fields are used only there.
     */
    private Realm realm;
    private RealmQuery realmQuery;

    /**
     * Also rerun by the Retry action of the connection-error Snackbar, which rebuilds the client
     * and reloads the payment page.
     */
    @AfterViews
    protected void afterView() {
        toolbar.setTitle(sTitle);

        loginSession = new LoginSession(this);

        veritransPresenter.setVeritransView(this);

        if (orderServiceResponse != null){
            paymentUrl = orderServiceResponse.getUrl();
        }else if (orderProductResponse != null){
            paymentUrl = orderProductResponse.getUrl();
        }

        webview.getSettings().setJavaScriptEnabled(true);
        // Only the finish address returns true, which stops the WebView from loading it. The
        // cancel and error addresses return false, so the WebView still goes on to load them.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;
                // split takes a regex, so the "?" has to be escaped. For the finish address
                // followed by "?id=5", urls[0] is the finish address alone, and a URL with no
                // query comes through whole.
                String[] urls = url.split("\\?");
                String urlWithoutQuery = urls[0];
                if (urlWithoutQuery.equalsIgnoreCase(DataConstant.VERITRANS_FINISH_URL)) {
                    if (orderServiceResponse != null){
                        serviceStatusRequest = new ServiceStatusRequest();
                        serviceStatusRequest.setToken(loginSession.getToken());
                        serviceStatusRequest.setOrderServiceId(orderServiceResponse.getOrderServiceId());
                        serviceStatusRequest.setStatus("Paid");
                        veritransPresenter.setServiceStatusRequest(serviceStatusRequest);
                        veritransPresenter.execute();
                    }else{
                        orderStatusRequest = new OrderStatusRequest();
                        orderStatusRequest.setToken(loginSession.getToken());
                        orderStatusRequest.setOrderProductId(orderProductResponse.getOrderProductId());
                        orderStatusRequest.setStatus("Paid");
                        veritransPresenter.setOrderStatusRequest(orderStatusRequest);
                        veritransPresenter.execute();
                    }
                    handled = true;
                    Log.d("Sucess", "Sucess");
                } else if(urlWithoutQuery.equalsIgnoreCase(DataConstant.VERITRANS_CANCEL_URL)){
                    if (orderServiceResponse != null){
                        serviceStatusRequest = new ServiceStatusRequest();
                        serviceStatusRequest.setToken(loginSession.getToken());
                        serviceStatusRequest.setOrderServiceId(orderServiceResponse.getOrderServiceId());
                        serviceStatusRequest.setStatus("Cancel");
                        veritransPresenter.setServiceStatusRequest(serviceStatusRequest);
                        veritransPresenter.execute();
                    }else{
                        orderStatusRequest = new OrderStatusRequest();
                        orderStatusRequest.setToken(loginSession.getToken());
                        orderStatusRequest.setOrderProductId(orderProductResponse.getOrderProductId());
                        orderStatusRequest.setStatus("Cancel");
                        veritransPresenter.setOrderStatusRequest(orderStatusRequest);
                        veritransPresenter.execute();
                    }
                    Log.d("error by user", "error by user");
                    // The activity closes right after the cancel request is sent, while the
                    // request is still in flight; the error branch stays open.
                    finish();
                }else if(urlWithoutQuery.equalsIgnoreCase(DataConstant.VERITRANS_ERROR_URL)){
                    if (orderServiceResponse != null){
                        serviceStatusRequest = new ServiceStatusRequest();
                        serviceStatusRequest.setToken(loginSession.getToken());
                        serviceStatusRequest.setOrderServiceId(orderServiceResponse.getOrderServiceId());
                        serviceStatusRequest.setStatus("Cancel");
                        veritransPresenter.setServiceStatusRequest(serviceStatusRequest);
                        veritransPresenter.execute();
                    }else{
                        orderStatusRequest = new OrderStatusRequest();
                        orderStatusRequest.setToken(loginSession.getToken());
                        orderStatusRequest.setOrderProductId(orderProductResponse.getOrderProductId());
                        orderStatusRequest.setStatus("Cancel");
                        veritransPresenter.setOrderStatusRequest(orderStatusRequest);
                        veritransPresenter.execute();
                    }
                    Log.d("error by system", "error by system");
                }
                return handled;
            }
        });
        webview.loadUrl(paymentUrl);

    }

    @Override
    public void successSendStatus() {
        Log.d("SucessPaid", "Sucess");
        // A canceled or failed product payment goes back with the cart kept, as a service order
        // does; only a paid one empties the cart.
        if(orderServiceResponse != null || !"Paid".equals(orderStatusRequest.getStatus())) {
            onBackPressed();
        }
        else {
            realm = Realm.getDefaultInstance();
            // Deletes every ShoppingProduct in one transaction, and closes the Realm only after
            // the commit.
            realmQuery = realm.where(ShoppingProduct.class);
            realmResults = realmQuery.findAll();
            realm.beginTransaction();
            realmResults.deleteAllFromRealm();
            realm.commitTransaction();
            realm.close();
            Intent intent = new Intent (this, HomeActivity.class);
            // Clearing the task makes Home the new root, so Back cannot return to this payment
            // screen; the SHOPPING extra is set to true for Home.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("SHOPPING", true);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void setConnectionError() {
        // The indefinite Snackbar stays until it is dismissed or Retry is tapped.
        Snackbar.make(webLayout,errorCon, Snackbar.LENGTH_INDEFINITE).setAction(retry, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                afterView();
            }
        }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(webLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // Each call creates a new dialog and hideProgress dismisses only the latest one. While it
        // shows, setCancelable(false) keeps Back from closing it.
        progressDialog = new ProgressDialog(this, R.style.MyTheme);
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
    public void rxUnSubscribe(Subscription s) {
        this.subscription = s;
    }

    @Override
    public void invalidSession() {
        // Login is started, this screen is finished, and the stored session is then cleared.
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a late response from calling back into a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
