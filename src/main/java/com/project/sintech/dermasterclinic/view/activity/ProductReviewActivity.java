/*
 * Shows the reviews of one product passed in as an extra and, when the product allows it, lets the
 * user rate and review it. afterView builds the request objects from the login token and product
 * id, hands them to the presenter and asks it for the review list. The presenter answers through
 * the ProductReviewView callbacks: successListReview, successSubmit and the error methods. The
 * rating bar listener and doSubmit fill one shared ReviewOrderRequest before it is given to the
 * presenter. The Rx subscription the presenter reports is kept so that onDestroy can cancel it.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.request.ProductReviewRequest;
import com.project.sintech.dermasterclinic.model.request.ReviewOrderRequest;
import com.project.sintech.dermasterclinic.model.response.ProductResponse;
import com.project.sintech.dermasterclinic.model.response.ProductReviewResponse;
import com.project.sintech.dermasterclinic.presenter.ProductReviewPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.dialog.DialogAnnouncement_;
import com.project.sintech.dermasterclinic.view.interfacev.ProductReviewView;
import com.project.sintech.dermasterclinic.widget.adapter.ProductReviewAdapter;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_review_product)
public class ProductReviewActivity extends BaseActivity implements ProductReviewView {

    @ViewById(R.id.toolbar)
    Toolbar toolbar;
    @ViewById(R.id.rate)
    RatingBar ratingBar;
    @ViewById(R.id.review_order)
    EditText reviewOrder;
    @ViewById(R.id.layout_review)
    LinearLayout linearLayout;
    @ViewById(R.id.list_review)
    RecyclerView recyclerView;
    @ViewById(R.id.layout_input_review)
    LinearLayout inputLayout;

    @Bean
    ProductReviewAdapter productReviewAdapter;
    @Bean
    ProductReviewPresenter productReviewPresenter;

    @StringRes(R.string.label_review_product)
    String sTitle;
    @StringRes(R.string.error_connection)
    String errorCon;
    @StringRes(R.string.action_label_retry)
    String retry;
    @StringRes(R.string.label_success_review)
    String successReview;
    @StringRes(R.string.error_rate_product)
    String errorRate;
    @StringRes(R.string.error_review)
    String errorReview;

    @Extra
    ProductResponse productResponse;

    /**
     * Filled in two stages: the rate comes from the rating bar listener, and the product id, token
     * and text come in doSubmit. afterView replaces it with a fresh object each time it runs.
     */
    private ReviewOrderRequest reviewOrderRequest;
    private LoginSession loginSession;
    private ProgressDialog progressDialog;
    /**
     * Holds only the most recent subscription handed over through rxUnSubscribe; onDestroy cancels
     * it if it is still active.
     */
    private Subscription subscription;

    private ArrayList<ProductReviewResponse> reviewResponses;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * Runs after view injection and again from successSubmit and from the connection-error retry.
     * Each run recreates the request objects, fetches the review list again and re-attaches the
     * rating listener, so nothing here may assume first-time state.
     */
    @AfterViews
    protected void afterView(){
        toolbar.setTitle(sTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reviewOrderRequest = new ReviewOrderRequest();
        loginSession = new LoginSession(this);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        productReviewPresenter.setProductReviewView(this);

        ProductReviewRequest productReviewRequest = new ProductReviewRequest();
        productReviewRequest.setToken(loginSession.getToken());
        productReviewRequest.setProductId(productResponse.getId());
        productReviewPresenter.setProductReviewRequest(productReviewRequest);

        // Loads the list for this product; the presenter reports back through successListReview or
        // an error callback.
        productReviewPresenter.executeListReview();

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated to an int, so 3.5 stars is sent as 3.
                reviewOrderRequest.setRate((int) rating);
            }
        });

        // Only a canReview value of 2 shows the review input; any other value hides it and leaves
        // the list read-only.
        if(productResponse.getCanReview() == 2){
            inputLayout.setVisibility(View.VISIBLE);
        }
        else{
            inputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the product id, token and typed text into the shared request and keeps whatever rate
     * the listener last stored, then lets the presenter send it. Validation outcomes come back
     * through errorComment or errorRating.
     */
    @Click(R.id.btn_submit_review)
    protected void doSubmit(){
        reviewOrderRequest.setProductId(productResponse.getId());
        reviewOrderRequest.setToken(loginSession.getToken());
        reviewOrderRequest.setReview(reviewOrder.getText().toString());
        productReviewPresenter.setReviewOrderRequest(reviewOrderRequest);
        productReviewPresenter.execute();
    }

    @Override
    public void successListReview(ArrayList<ProductReviewResponse> reviewResponses) {
        this.reviewResponses = reviewResponses;
        // Collections.reverse works in place, so the stored field and the adapter see the same
        // reversed order: a list received as A, B, C is shown as C, B, A.
        Collections.reverse(reviewResponses);
        productReviewAdapter.setReviewResponses(reviewResponses);
        recyclerView.setAdapter(productReviewAdapter);
    }

    @Override
    public void successSubmit() {
        // Clears the input first, then afterView reloads the list so the new review appears, and
        // only then is the announcement dialog shown.
        reviewOrder.setText("");
        ratingBar.setRating(0);
        afterView();
        DialogAnnouncement_.builder()
                .message(successReview)
                .build()
                .show(getFragmentManager(), "review");
    }

    @Override
    public void errorComment() {
        reviewOrder.setError(errorReview);
        reviewOrder.setFocusable(true);
    }

    @Override
    public void errorRating() {
        Snackbar.make(linearLayout, errorRate, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void setConnectionError() {
        // The indefinite snackbar stays until the user acts on it. Its retry reruns afterView,
        // which reloads the review list rather than resending a submitted review.
        Snackbar.make(linearLayout, errorCon, Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterView();
                    }
                }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(linearLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // A new dialog is built on every call. hideProgress dismisses only the one created last,
        // and its null check covers a hide that comes before any show.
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
    public void rxUnSubscribe(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        // Opens the login screen, finishes this one and then clears the stored session.
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @OptionsItem(android.R.id.home)
    protected void backToolbar(){
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
