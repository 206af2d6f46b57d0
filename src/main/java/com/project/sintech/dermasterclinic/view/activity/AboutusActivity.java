/*
 * AndroidAnnotations generates a subclass that inflates activity_aboutus, injects toolbar and
 * sTitle, then calls afterView. The home arrow, android.R.id.home, reaches setBack and goes back
 * as the back button does.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.support.v7.widget.Toolbar;

import com.project.sintech.dermasterclinic.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.res.StringRes;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_aboutus)
public class AboutusActivity extends BaseActivity {
    @ViewById
    Toolbar toolbar;

    @StringRes(R.string.title_aboutus)
    String sTitle;

    @AfterViews
    protected void afterView() {
        toolbar.setTitle(sTitle);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null only once setSupportActionBar has run, so this line must
        // stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OptionsItem(android.R.id.home)
    protected void setBack() {
        onBackPressed();
    }
}
