/*
 * Shows one member redeem entry passed in through the launching intent, filling the toolbar title,
 * date, title, description, points, unique code, expiry date and status, and loading its image
 * with Picasso. afterView does all the population once AndroidAnnotations has injected the views
 * and string resources. The remaining methods are the BaseView callbacks: error snackbars, a
 * stored Rx subscription that onDestroy releases, and a session-expiry path that sends the user to
 * login.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.MemberRedeemResponse;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.view.interfacev.BaseView;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EActivity(R.layout.activity_detail_redeem)
public class MemberRedeemDetailActivity extends BaseActivity implements BaseView {

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.image_detail)
    ImageView imageDetail;

    @ViewById(R.id.date_detail)
    TextView dateDetail;

    @ViewById(R.id.title_detail)
    TextView titleDetail;

    @ViewById(R.id.desc_detail)
    TextView descDetail;

    @ViewById(R.id.point_detail)
    TextView pointDetail;

    @ViewById(R.id.button_redeem)
    Button redeemButton;

    @ViewById(R.id.detail_redeem_layout)
    RelativeLayout detailLayout;

    @ViewById(R.id.unique_code)
    TextView uniqueCode;

    @ViewById(R.id.exp_date)
    TextView expDate;

    @ViewById(R.id.status_detail)
    TextView statusDetail;

    @ViewById(R.id.code_layout)
    LinearLayout codeLayout;

    @ViewById(R.id.status_layout)
    LinearLayout statusLayout;

    @StringRes(R.string.action_label_retry)
    String retry;

    @StringRes(R.string.action_label_claim_redeem)
    String labelClaim;

    @StringRes(R.string.error_connection)
    String errorCon;

    private MemberRedeemResponse memberRedeemResponse;
    private Subscription subscription;
    private LoginSession loginSession;

    @AfterViews
    protected void afterView(){

        // The sender must put a MemberRedeemResponse in the extras under exactly this key, or the
        // cast and the calls that follow will fail.
        memberRedeemResponse = (MemberRedeemResponse) getIntent().getExtras().getSerializable("parse member redeem response");
        loginSession = new LoginSession(this);

        toolbar.setTitle(memberRedeemResponse.getTitle());
        // The toolbar is installed as the support action bar before getSupportActionBar is read,
        // so the up arrow is enabled on this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(memberRedeemResponse != null){
            // The claim label is applied and then the button is hidden, while the code and status
            // sections are made visible, so this screen shows the redeemed code rather than a
            // claim action.
            redeemButton.setText(labelClaim);
            redeemButton.setVisibility(View.GONE);
            dateDetail.setText(FormatData.formatDateMonth(memberRedeemResponse.getAvailableFrom()));
            titleDetail.setText(memberRedeemResponse.getTitle());
            descDetail.setText(memberRedeemResponse.getDesc());
            pointDetail.setText(memberRedeemResponse.getPoint());

            uniqueCode.setText(memberRedeemResponse.getUniqueCode());
            expDate.setText(FormatData.formatDateMonth(memberRedeemResponse.getExpDate()));
            statusDetail.setText(memberRedeemResponse.getStatusRedeem());
            statusLayout.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);

            if(memberRedeemResponse.getImage() != null){
                // The image field is treated as a path relative to NetworkService.BASE_URL; when
                // it is null nothing is loaded and the ImageView keeps its layout default.
                String url = NetworkService.BASE_URL + memberRedeemResponse.getImage();
                Picasso.with(this)
                        .load(url)
                        .into(imageDetail);
            }
        }
    }

    @OptionsItem(android.R.id.home)
    protected void backToolbar(){
        // The toolbar up arrow arrives as android.R.id.home and behaves exactly like the system
        // back button.
        onBackPressed();
    }

    @Click(R.id.button_redeem)
    protected void doClaimRedeem(){
    }

    @Override
    public void setConnectionError() {
        // LENGTH_INDEFINITE keeps the message on screen until it is dismissed or retry is tapped;
        // retry calls the same handler as the redeem button.
        Snackbar.make(detailLayout,errorCon,Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doClaimRedeem();
                    }
                })
                .show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(detailLayout,message,Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        // Only the most recent subscription handed over by the presenter is kept; each call
        // replaces the previous reference.
        this.subscription = subscription;
    }


    @Override
    public void invalidSession() {
        // Login is started before this screen finishes, and the stored session is cleared last.
        LoginActivity_.intent(this).start();
        finish();
        loginSession.clear();
    }

    @Override
    public void onDestroy() {
        // A subscription that is still active is unsubscribed so results arriving after
        // destruction are not delivered to this activity's views.
        super.onDestroy();
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }


}
