/*
 * Shows one redeemable promo passed in by the launching screen and lets the signed-in user redeem
 * it for points. afterView fills the toolbar and the detail views from the RedeemResponse extra
 * and registers the activity as the presenter's view. A tap on the redeem button builds a request
 * from the promo id and the session token and hands it to the presenter; the overridden
 * DetailRedeemView methods are the callbacks for its outcome. redeemResponse and loginSession are
 * set in afterView and read later by actionRedeem and invalidSession, so both depend on afterView
 * having run first.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.request.DetailRedeemRequest;
import com.project.sintech.dermasterclinic.model.response.DetailRedeemResponse;
import com.project.sintech.dermasterclinic.model.response.RedeemResponse;
import com.project.sintech.dermasterclinic.presenter.DetailRedeemPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.view.interfacev.DetailRedeemView;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_detail_redeem)
public class DetailRedeemActivity extends BaseActivity implements DetailRedeemView {

    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.detail_redeem_layout)
    RelativeLayout detailLayout;

    @ViewById(R.id.title_detail)
    TextView titleDetail;
    @ViewById(R.id.desc_detail)
    TextView descDetail;
    @ViewById(R.id.date_detail)
    TextView dateDetail;
    @ViewById(R.id.exp_date)
    TextView expDate;
    @ViewById(R.id.point_detail)
    TextView pointDetail;
    @ViewById(R.id.image_detail)
    ImageView imageDetail;

    @StringRes(R.string.action_label_retry)
    String retry;
    @StringRes(R.string.error_connection)
    String errorCon;

    @Bean
    DetailRedeemPresenter detailRedeemPresenter;

    private LoginSession loginSession;

    private RedeemResponse redeemResponse;

    @AfterViews
    protected void afterView(){

        redeemResponse = (RedeemResponse) getIntent().getExtras().getSerializable("parse redeem response");

        toolbar.setTitle(redeemResponse.getTitle());
        loginSession = new LoginSession(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dateDetail.setText(FormatData.formatDateMonth(redeemResponse.getAvailableFrom()));
        titleDetail.setText(redeemResponse.getTitle());
        descDetail.setText(redeemResponse.getDescription());
        expDate.setText(FormatData.formatDateMonth(redeemResponse.getAvailableTo()));

        // %,d inserts the default locale's grouping separator, so a point value of 12500 shows as
        // 12,500 under an English locale. getPoint must return an integral type or format throws.
        String pointStr = String.format("%,d",redeemResponse.getPoint());
        pointDetail.setText(""+pointStr);

        detailRedeemPresenter.setDetailRedeemView(this);

        // Image paths are relative to NetworkService.BASE_URL. An empty path skips the load, and
        // imageDetail keeps whatever the layout gives it. getImage must not return null here.
        if(!redeemResponse.getImage().isEmpty()){
            String img = NetworkService.BASE_URL+redeemResponse.getImage();
            Picasso.with(this).load(img).into(imageDetail);
        }

    }

    /**
     * Builds a fresh request on each tap, so the retry action in setConnectionError resends the
     * same promo id with the token stored at that moment.
     */
    @Click(R.id.redeem_point_btn)
    protected void actionRedeem(){
        DetailRedeemRequest detailRedeemRequest = new DetailRedeemRequest();
        detailRedeemRequest.setPromoId(redeemResponse.getId());
        detailRedeemRequest.setToken(loginSession.getToken());

        detailRedeemPresenter.setDetailRedeemRequest(detailRedeemRequest);
        detailRedeemPresenter.execute();
    }

    @OptionsItem(android.R.id.home)
    protected void setBack(){
        DetailRedeemActivity.this.onBackPressed();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {

    }

    @Override
    public void successRedeem(DetailRedeemResponse detailRedeemResponse) {
        Log.d("UNIQUECODE", detailRedeemResponse.getUniqueCode());
        Toast.makeText(this, "BERHASIL", Toast.LENGTH_LONG).show();
    }

    @Override
    public void setConnectionError() {
        // The indefinite Snackbar stays until the user acts on it. Its retry button calls
        // actionRedeem again rather than reusing an earlier request object.
        Snackbar.make(detailLayout, errorCon, Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionRedeem();
                    }
                }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(detailLayout, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Sends the user to the login screen and closes this one, then clears the stored session so
     * the same token is not sent again.
     */
    @Override
    public void invalidSession() {
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }
}
