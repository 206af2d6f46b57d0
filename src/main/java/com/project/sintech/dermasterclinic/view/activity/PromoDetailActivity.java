/*
 * Displays one promotion passed in as an extra: its date, title, description, an optional link and
 * an image fetched from the server with Picasso. Tapping the image opens a zoom screen with the
 * same URL. Both the toolbar up button and back return to HomeActivity with a PROMO flag instead
 * of popping the back stack.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.PromoResponse;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_detail_promo)
public class PromoDetailActivity extends BaseActivity {

    @StringRes(R.string.title_promotion)
    String sTitle;

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.title_detail)
    TextView titleDetail;
    @ViewById(R.id.date_detail)
    TextView dateDetail;
    @ViewById(R.id.desc_detail)
    TextView descDetail;
    @ViewById(R.id.image_detail)
    ImageView imageDetail;
    @ViewById(R.id.link_detail)
    TextView linkDetail;

    /**
     * Set only when the promotion has a non-empty image path; otherwise it stays null and the zoom
     * screen receives null.
     */
    private String url;

    @Extra
    PromoResponse promoResponse;

    @AfterViews
    protected void afterView(){
        toolbar.setTitle(sTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // With no extra, only the toolbar is set up and the detail views keep their layout
        // contents.
        if(promoResponse != null){
            dateDetail.setText(FormatData.formatDateMonth(promoResponse.getDate()));
            titleDetail.setText(promoResponse.getTitle());
            descDetail.setText(promoResponse.getDesc());
            TextView linkTitle = (TextView)findViewById(R.id.link_title);
            // A null link, an empty string or a single space hides both the link label and the
            // link text.
            if(promoResponse.getLink() == null || promoResponse.getLink().equalsIgnoreCase("") ||
            promoResponse.getLink().equalsIgnoreCase(" ")){
                linkTitle.setVisibility(View.GONE);
                linkDetail.setVisibility(View.GONE);
            }
            else{
                linkTitle.setVisibility(View.VISIBLE);
                linkDetail.setVisibility(View.VISIBLE);
                linkDetail.setText(promoResponse.getLink());
            }


            // Linkify turns any web URLs, emails, phone numbers or map addresses found in the link
            // text into clickable spans.
            Linkify.addLinks(linkDetail, Linkify.ALL);
            if(!promoResponse.getImage().isEmpty()){
                // The image path is appended to the base URL, so the server's value is treated as
                // a path relative to it.
                url = NetworkService.BASE_URL + promoResponse.getImage();
                Picasso.with(this).load(url).into(imageDetail);
            }
        }
    }

    @Click(R.id.image_detail)
    protected void setZoom(){
        ZoomImageActivity_.intent(this)
                .urlImage(url)
                .start();
    }

    @OptionsItem(android.R.id.home)
    protected void setBack(){
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always starts a fresh HomeActivity with the PROMO extra set to true and finishes
        // this screen, rather than returning to the previous activity.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("PROMO", true);
        startActivity(intent);
        finish();
    }

}
