/*
 * Shows the shop's product categories in a vertical list and keeps a Realm table as a cache of the
 * last server result. On view creation it opens Realm, loads the cached rows, registers itself
 * with the presenter and starts a request. If the cache is not empty, it shows the cached list at
 * once. Server results arrive through addDataToDatabase, which rewrites the cache and the list
 * only when they differ from what is stored. Tapping a category opens the product screen, the
 * options menu opens the cart and history screens, and onDestroy cancels the request and closes
 * Realm.
 */
package com.project.sintech.dermasterclinic.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.model.DBCategoryShop;
import com.project.sintech.dermasterclinic.model.callback.CategoryCallback;
import com.project.sintech.dermasterclinic.model.response.CategoryResponse;
import com.project.sintech.dermasterclinic.presenter.CategoryPresenter;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.view.activity.HistoryShopActivity_;
import com.project.sintech.dermasterclinic.view.activity.LoginActivity_;
import com.project.sintech.dermasterclinic.view.activity.ProductActivity_;
import com.project.sintech.dermasterclinic.view.activity.SummaryActivity_;
import com.project.sintech.dermasterclinic.view.interfacev.CategoryView;
import com.project.sintech.dermasterclinic.widget.adapter.CategoryAdapter;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EFragment(R.layout.fragment_shop)
@OptionsMenu(R.menu.menu_shop)
public class FragmentCategory extends BaseFragment implements CategoryView {

    @Bean CategoryAdapter categoryAdapter;
    @Bean CategoryPresenter categoryPresenter;

    @ViewById(R.id.grid_category) RecyclerView gridCategory;
    @ViewById(R.id.progressbar) ProgressBar progressBar;
    @ViewById(R.id.shop_layout) CoordinatorLayout shopLayout;

    @StringRes(R.string.error_connection) String errorCon;
    @StringRes(R.string.action_label_retry) String retry;
    @StringRes(R.string.title_shop) String labelShop;

    private LoginSession loginSession;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The host supplies this toolbar, and afterView sets its title, so setToolbar must be called
     * before the views are injected.
     */
    Toolbar toolbar;

    /**
     * Latest request subscription that the presenter hands over through rxUnSubscribe; it is
     * cancelled in onDestroy.
     */
    private Subscription subscription;

    /**
     * Every cached category row; readDataFromDatabase converts whatever this result set currently
     * holds into response objects.
     */
    private RealmResults<DBCategoryShop> shopRealmResults;

    /**
     * Opened in afterView; every cache read and write here goes through it, so it has to stay open
     * until onDestroy.
     */
    private Realm realm;

    public FragmentCategory(){
        // Required empty public constructor
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Runs once the views are injected and again from the retry action in setConnectionError, so
     * every step here must cope with being repeated.
     */
    @AfterViews
    protected void afterView(){
        toolbar.setTitle(labelShop);
        loginSession = new LoginSession(getActivity());

        // A retry closes the previous run's instance first.
        if (realm != null) {
            realm.close();
        }
        realm = Realm.getDefaultInstance();

        RealmQuery<DBCategoryShop> query = realm.where(DBCategoryShop.class);
        shopRealmResults     = query.findAll();

        layoutManager = new LinearLayoutManager(getContext());
        gridCategory.setLayoutManager(layoutManager);

        // The view is attached before execute so the presenter can report progress, errors and
        // results back to this fragment.
        categoryPresenter.setCategoryView(this);
        categoryPresenter.execute();

        categoryAdapter.setClickCategory(new CategoryCallback() {
            @Override
            public void setClickCategory(CategoryResponse categoryResponse) {
                Intent iProduct = new Intent(getContext(), ProductActivity_.class);
                Bundle bundle = new Bundle();
                // The receiving screen has to look up the category under this same key.
                bundle.putSerializable("parse category response", categoryResponse);
                iProduct.putExtras(bundle);
                startActivity(iProduct);
            }
        });

        // With a non-empty cache the spinner is hidden, the stored list is shown straight away,
        // and the presenter is told through setData(true).
        if (!shopRealmResults.isEmpty()){
            categoryPresenter.setData(true);
            progressBar.setVisibility(View.GONE);
            successCategory(readDataFromDatabase());
        }
    }

    @OptionsItem(R.id.action_cart)
    protected void actionCart(){
        SummaryActivity_.intent(getContext()).start();
    }

    @OptionsItem(R.id.action_history)
    protected void actionHistory(){
        HistoryShopActivity_.intent(getContext()).start();
    }

    @Override
    public void successCategory(ArrayList<CategoryResponse> categoryResponses) {
        // A null list leaves the adapter's current contents on screen.
        if (categoryResponses != null){
            categoryAdapter.setCategoryResponseArrayList(categoryResponses);
            gridCategory.setAdapter(categoryAdapter);
        }
    }

    @Override
    public void addDataToDatabase(ArrayList<CategoryResponse> categoryResponses) {
        // The cache is rewritten only when it is empty or the string forms of the two lists
        // differ. ArrayList.toString keeps order, so cached [A, B] against server [B, A] still
        // counts as a change.
        if (readDataFromDatabase().isEmpty() || !categoryResponses.toString().equals(readDataFromDatabase().toString())){
            realm.beginTransaction();
            // The whole table is cleared first so that categories the server dropped do not stay
            // in the cache.
            shopRealmResults.deleteAllFromRealm();
            realm.commitTransaction();

            // Each row is inserted in its own transaction; an empty server list leaves the table
            // empty.
            for (int i=0; i<categoryResponses.size(); i++){
                realm.beginTransaction();

                DBCategoryShop dbCategoryShop = realm.createObject(DBCategoryShop.class);
                dbCategoryShop.setId(categoryResponses.get(i).getId());
                dbCategoryShop.setImageCategory(categoryResponses.get(i).getImageCategory());
                dbCategoryShop.setNameCategory(categoryResponses.get(i).getNameCategory());

                realm.commitTransaction();
            }
            // The list is redrawn only on this changed branch; matching data leaves the current
            // display as it is.
            successCategory(categoryResponses);
            Log.d("BEDA-CATEGORY", "BEDA-CATEGORY");
        }else {
            Log.d("SAMA-CATEGORY", "SAMA-CATEGORY");
        }
    }

    /**
     * Builds new response objects from the cached rows in stored order, and returns an empty list
     * when the table has no rows.
     */
    public ArrayList<CategoryResponse> readDataFromDatabase() {
        ArrayList<CategoryResponse> categoryResponses = new ArrayList<>();
        for (int i=0; i<shopRealmResults.size(); i++){
            CategoryResponse categoryResponse = new CategoryResponse();
            categoryResponse.setId(shopRealmResults.get(i).getId());
            categoryResponse.setNameCategory(shopRealmResults.get(i).getNameCategory());
            categoryResponse.setImageCategory(shopRealmResults.get(i).getImageCategory());

            categoryResponses.add(categoryResponse);
        }
        return categoryResponses;
    }

    @Override
    public void setConnectionError() {
        Snackbar.make(shopLayout, errorCon, Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reruns the whole setup, including a fresh presenter request.
                        afterView();
                    }
                }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(shopLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        // Tolerates being called when the progress bar has not been injected.
        if (progressBar != null)
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        // Sends the user back to login, ends the host activity and wipes the stored session.
        LoginActivity_.intent(this).start();
        getActivity().finish();
        loginSession.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending request before the Realm instance is closed.
        if(subscription!=null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        realm.close();
    }
}
