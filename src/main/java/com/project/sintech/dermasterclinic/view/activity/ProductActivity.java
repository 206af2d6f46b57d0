/*
 * Shows the products of one category in a two-column grid. afterView reads the category from the
 * intent, builds a ListProductRequest from the session token and the category id, and runs
 * ProductPresenter. The presenter answers through the ProductView callbacks: successProduct binds
 * the list or shows an empty-state layout, and the error callbacks show snackbars. Tapping a
 * product opens DetailProductActivity_, and the toolbar menu links to the cart summary and the
 * shop history.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.callback.ProductCallback;
import com.project.sintech.dermasterclinic.model.request.ListProductRequest;
import com.project.sintech.dermasterclinic.model.response.CategoryResponse;
import com.project.sintech.dermasterclinic.model.response.ProductResponse;
import com.project.sintech.dermasterclinic.presenter.ProductPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.interfacev.ProductView;
import com.project.sintech.dermasterclinic.widget.adapter.ProductAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

/**
 * The menu_shop resource supplies the toolbar items that the actionCart and actionHistory handlers
 * respond to.
 */
@EActivity(R.layout.activity_product)
@OptionsMenu(R.menu.menu_shop)
public class ProductActivity extends BaseActivity implements ProductView {

    @ViewById
    Toolbar toolbar;

    @ViewById(R.id.grid_product)
    RecyclerView gridProduct;

    @Bean
    ProductAdapter productAdapter;

    @Bean
    ProductPresenter productPresenter;

    @ViewById(R.id.product_layout)
    CoordinatorLayout productLayout;

    @ViewById(R.id.no_product_layout)
    LinearLayout noProductLayout;

    @ViewById(R.id.progressbar)
    ProgressBar progressBar;

    @StringRes(R.string.error_connection)
    String errorCon;

    @StringRes(R.string.action_label_retry)
    String retry;

    private CategoryResponse category;
    private Subscription subscription;
    private LoginSession loginSession;
    private GridLayoutManager gridLayoutManager;

    @AfterViews
    protected void afterView(){
        gridLayoutManager = new GridLayoutManager(this,2);
        loginSession = new LoginSession(this);
        gridProduct.setLayoutManager(gridLayoutManager);
        // The view is attached before execute so the presenter's callbacks have a target.
        productPresenter.setProductView(this);

        // The sender must put a CategoryResponse under exactly this key; its name becomes the
        // toolbar title.
        category =(CategoryResponse) getIntent().getSerializableExtra("parse category response");

        toolbar.setTitle(category.getNameCategory());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The request is built and sent only when a category was passed in.
        if(category != null){
            ListProductRequest listProductRequest = new ListProductRequest();
            listProductRequest.setToken(loginSession.getToken());
            listProductRequest.setCategoryId(category.getId());
            productPresenter.setListProductRequest(listProductRequest);
            productPresenter.execute();
        }

        // The callback opens the detail screen without finishing this one, so back returns to the
        // grid.
        productAdapter.setClickProductCallback(new ProductCallback() {
            @Override
            public void setClickProduct(ProductResponse productResponse, Context context) {
                Intent intent =  new Intent(getApplicationContext(),DetailProductActivity_.class);
                Bundle bundle = new Bundle();
                // The product goes to the detail screen as a Serializable under this key, which
                // that screen must read back.
                bundle.putSerializable("parse product response",productResponse);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @OptionsItem(android.R.id.home)
    protected void setBack(){
        // The toolbar up arrow behaves exactly like the system back button.
        onBackPressed();
    }

    @OptionsItem(R.id.action_cart)
    protected void actionCart(){
        SummaryActivity_.intent(this).start();
    }

    @OptionsItem(R.id.action_history)
    protected void actionHistory(){
        HistoryShopActivity_.intent(this).start();
    }

    @Override
    public void successProduct(ArrayList<ProductResponse> productResponseArrayList) {
        // The adapter is attached only for a non-empty list; for an empty list the placeholder is
        // shown, and any adapter set by an earlier response stays attached.
        if(productResponseArrayList.size() != 0){
            productAdapter.setProductResponseArrayList(productResponseArrayList);
            gridProduct.setAdapter(productAdapter);
            noProductLayout.setVisibility(View.GONE);
        }else {
            noProductLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setConnectionError() {
        // The message stays until dismissed or retry is tapped, and retry repeats the full setup
        // in afterView.
        Snackbar.make(productLayout,errorCon,Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        afterView();
                    }
                })
                .show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(productLayout,message,Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Unlike showProgress, this checks for a missing view before touching the progress bar.
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        // Only the latest subscription from the presenter is kept, for release in onDestroy.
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
        super.onDestroy();
        // A subscription that is still active is unsubscribed so a late product response is not
        // delivered after the activity is destroyed.
        if(subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
