/*
 * Lets the user rate a finished service appointment. It shows the doctor, date, price and service
 * from the RatingResponse extra, collects a star rating and a comment, and sends them through
 * RatingPresenter. The presenter answers through the RatingView callbacks; on success the user is
 * sent to HomeActivity and the FinishSession data is cleared. Back does not leave the screen and
 * shows an announcement dialog instead.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.request.RatingRequest;
import com.project.sintech.dermasterclinic.model.response.RatingResponse;
import com.project.sintech.dermasterclinic.presenter.RatingPresenter;
import com.project.sintech.dermasterclinic.process.session.FinishSession;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.view.dialog.DialogAnnouncement_;
import com.project.sintech.dermasterclinic.view.interfacev.RatingView;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_rating)
public class RatingActivity extends BaseActivity implements RatingView {

    @ViewById(R.id.image_rating)
    ImageView imageRating;
    @ViewById(R.id.doctor_name_rating)
    TextView nameRating;
    @ViewById(R.id.date_rating)
    TextView dateRating;
    @ViewById(R.id.price_rating)
    TextView priceRating;
    @ViewById(R.id.comment_rating)
    EditText commentRating;
    @ViewById(R.id.rating_star)
    RatingBar ratingBar;
    @ViewById(R.id.service_rating)
    TextView serviceRating;
    @ViewById(R.id.rating_layout)
    LinearLayout ratingLayout;

    @StringRes(R.string.error_connection)
    String errorCon;
    @StringRes(R.string.action_label_retry)
    String retry;
    @StringRes(R.string.label_success_rating)
    String successRate;
    @StringRes(R.string.error_rate_service)
    String errorRate;

    @Bean
    RatingPresenter ratingPresenter;

    /**
     * Its service rate is set by the rating bar listener, while the token, comment and order
     * service id are added in doSubmit.
     */
    private RatingRequest ratingRequest;
    private LoginSession loginSession;
    private Subscription subscription;

    @Extra
    RatingResponse ratingResponse;

    /**
     * Creates the request and the session before touching the extra, so doSubmit and onBackPressed
     * can rely on them. The detail views are filled only when the extra is present.
     */
    @AfterViews
    protected void afterView(){
        ratingRequest = new RatingRequest();
        loginSession = new LoginSession(this);
        ratingPresenter.setRatingView(this);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Truncated to an int, so a rating of 4.5 is sent as 4.
                ratingRequest.setRateService((int) rating);
            }
        });

        if(ratingResponse != null){
            nameRating.setText(ratingResponse.getDokterName());
            dateRating.setText(ratingResponse.getDateAppointment());
            // The price passes through FormatData.convertToRupiah for display rather than being
            // shown raw.
            priceRating.setText(FormatData.convertToRupiah(ratingResponse.getPrice()));
            serviceRating.setText(ratingResponse.getServiceName());
            // The doctor image is loaded only when a path is present, appended to the base URL.
            if(ratingResponse.getDokterImage() != null){
                String url = NetworkService.BASE_URL + ratingResponse.getDokterImage();
                Picasso.with(this).load(url).into(imageRating);
            }
        }
    }

    /**
     * Needs the ratingResponse extra, because the order service id is read from it without a null
     * check. The rate is whatever the listener stored last.
     */
    @Click(R.id.submit)
    protected void doSubmit(){
        ratingRequest.setToken(loginSession.getToken());
        ratingRequest.setComment(commentRating.getText().toString());
        ratingRequest.setOrderServiceId(ratingResponse.getOrderServiceId());
        ratingPresenter.setRatingRequest(ratingRequest);
        ratingPresenter.execute();
    }

    @Override
    public void successRating() {
        // Goes to HomeActivity, finishes this screen, then clears the FinishSession store.
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
        FinishSession finishSession = new FinishSession(this);
        finishSession.clear();
        Log.d("SUCCESS", "SUCCESRATING");
    }

    @Override
    public void errorRating() {
        Snackbar.make(ratingLayout, errorRate, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void setConnectionError() {
        Snackbar.make(ratingLayout, errorCon, Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry resends the rating by calling doSubmit again, which rebuilds the
                        // fields from the current inputs.
                        doSubmit();
                    }
                }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(ratingLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last subscription the presenter handed over, if it is still running.
        if ((subscription != null) && (!subscription.isUnsubscribed())) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this screen. Once afterView
        // has created the session, back shows the announcement dialog; before that it does
        // nothing.
        if(loginSession!=null) {
            DialogAnnouncement_.builder()
                    .message(successRate)
                    .build()
                    .show(getFragmentManager(), "rating");
        }
    }
}
