/*
 * Shows one image, from the URL passed as an extra, in a pinch-zoomable view under a toolbar. The
 * toolbar's Up arrow acts as Back. Picasso loads the image asynchronously, so the view may show
 * nothing until the download completes.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.support.v7.widget.Toolbar;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_image)
public class ZoomImageActivity extends BaseActivity {

    @Extra
    String urlImage;
    @StringRes(R.string.title_promotion)
    String title;
    @ViewById
    Toolbar toolbar;
    @ViewById(R.id.image_zoom)
    TouchImageView imageZoom;

    @AfterViews
    protected void afterView(){
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar would have no action bar to
        // return.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Picasso.with(this)
                .load(urlImage)
                .into(imageZoom);
        // Caps pinch zoom at four times the fitted size.
        imageZoom.setMaxZoom(4f);
    }

    @OptionsItem(android.R.id.home)
    protected void backToolbar(){
        onBackPressed();
    }
}
