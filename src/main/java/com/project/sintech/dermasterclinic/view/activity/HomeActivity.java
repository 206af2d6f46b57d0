/*
 * Hosts the main screen: a bottom bar whose tabs each swap one fragment into the main frame, with
 * the starting tab picked from intent extras. onCreate reads the login response, the address list
 * and three boolean flags from the intent, attaches the bar, then sends the user to the login
 * screen if the session holds no token. Each tab action hides the keyboard, builds its fragment,
 * picks a slide direction by comparing the current tab position with previousTabPosition, replaces
 * the frame contents under a fixed tag and then records the new position. onBackPressed reads
 * those tags back to decide whether to close the activity.
 */
package com.project.sintech.dermasterclinic.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.model.response.ListAddressResponse;
import com.project.sintech.dermasterclinic.model.response.LoginResponse;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.utils.Other;
import com.project.sintech.dermasterclinic.view.fragment.FragmentCategory;
import com.project.sintech.dermasterclinic.view.fragment.FragmentCategory_;
import com.project.sintech.dermasterclinic.view.fragment.FragmentHome;
import com.project.sintech.dermasterclinic.view.fragment.FragmentHomeService;
import com.project.sintech.dermasterclinic.view.fragment.FragmentHomeService_;
import com.project.sintech.dermasterclinic.view.fragment.FragmentHome_;
import com.project.sintech.dermasterclinic.view.fragment.FragmentPromo;
import com.project.sintech.dermasterclinic.view.fragment.FragmentPromo_;
import com.project.sintech.dermasterclinic.view.fragment.FragmentRedeemList;
import com.project.sintech.dermasterclinic.view.fragment.FragmentRedeemList_;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnMenuTabClickListener;

import io.fabric.sdk.android.Fabric;

public class HomeActivity extends AppCompatActivity{

    private BottomBar bottomBar;
    private Toolbar toolbar;
    /**
     * Tab index shown before the latest switch; each tab action compares it with the current index
     * to pick a slide direction and then overwrites it, and onCreate seeds it after the default
     * tab is set.
     */
    private int previousTabPosition;
    /**
     * Flags read from the intent extras; getBooleanExtra gives false for each one that is absent.
     */
    private Boolean listAddress,shopping,promo;
    private ListAddressResponse listAddressResponse;
    private LoginResponse loginResponse;
    private LoginSession loginSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Fabric.with(this, new Crashlytics());
        loginSession = new LoginSession(this);
        // Present when arriving from a successful login and null otherwise; setBottomBar checks
        // for null to choose the starting tab.
        loginResponse= (LoginResponse) getIntent().getSerializableExtra("LOGIN_RESPONSE");
        listAddressResponse = (ListAddressResponse) getIntent().getSerializableExtra("home_service");
        listAddress = getIntent().getBooleanExtra("LISTADDRESS",false);
        shopping = getIntent().getBooleanExtra("SHOPPING",false);
        promo = getIntent().getBooleanExtra("PROMO",false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        // Attaching with the saved state lets the bar restore its selected tab, and
        // onSaveInstanceState writes that state back.
        bottomBar = BottomBar.attach(findViewById(R.id.coor_layout), savedInstanceState);
        bottomBar.noTopOffset();
        bottomBar.noNavBarGoodness();
        // The bar has to be attached first, since setBottomBar loads the menu items into it.
        setBottomBar();
        // With no stored token the login screen is started and this activity is finished; by this
        // point the bar has already been set up.
        if(loginSession.getToken() == null){
            Intent intent = new Intent(this,LoginActivity_.class);
            startActivity(intent);
            finish();
        }
        // Read after setBottomBar so it matches the default tab; the first tab action compares
        // against it.
        previousTabPosition = bottomBar.getCurrentTabPosition();
    }

    /**
     * Loads the tab menu, picks the starting tab from the intent data and routes later tab clicks
     * to settingMenuBottom. Conditions are checked in order and the first match wins: an address
     * list without a login response opens tab 1, the LISTADDRESS flag with neither object also
     * opens tab 1, PROMO without a login response opens tab 2, SHOPPING opens tab 3 whether or not
     * a login response exists, and anything else opens tab 0. For example, SHOPPING true with a
     * login response present fails the first three checks and lands on tab 3.
     */
    private void setBottomBar(){
        bottomBar.setItems(R.menu.menu_bottom);
        if(listAddressResponse != null && loginResponse == null){
            bottomBar.setDefaultTabPosition(1);
        }else if(listAddress && listAddressResponse == null && loginResponse == null) {
            bottomBar.setDefaultTabPosition(1);
        }else if(loginResponse == null && promo){
            bottomBar.setDefaultTabPosition(2);
        }else if(shopping){
            bottomBar.setDefaultTabPosition(3);
        }
        else {
            bottomBar.setDefaultTabPosition(0);
        }
        bottomBar.setOnMenuTabClickListener(new OnMenuTabClickListener() {
            @Override
            public void onMenuTabSelected(@IdRes int menuItemId) {
                settingMenuBottom(menuItemId);

            }

            // Tapping the current tab again does nothing, so the shown fragment is not rebuilt.
            @Override
            public void onMenuTabReSelected(@IdRes int menuItemId) {

            }
        });
    }

    /**
     * Maps a menu item id to its tab action; an id matching none of the five does nothing.
     */
    private void settingMenuBottom(int menuItemId) {
        if (menuItemId == R.id.home_profile) {
            homeAction();
        } else if (menuItemId == R.id.home_service ) {
            homeServiceAction();
        }else if(menuItemId == R.id.promo){
            promoAction();
        } else if(menuItemId ==  R.id.shop){
            shopAction();
        }
        else  if(menuItemId == R.id.redeem_product){
            redeemAction();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        bottomBar.onSaveInstanceState(outState);
    }

    /**
     * The home tab hides the action bar, while the other tabs show it and hand their fragment the
     * toolbar. When the current position is greater than the previous one, for example going from
     * 0 to 2, the new fragment enters from the right; an equal or smaller position slides it in
     * from the left.
     */
    private void homeAction(){
        getSupportActionBar().hide();
        Other.hideKeyboard(this);
        FragmentHome fragmentHome = FragmentHome_.builder().loginResponse(loginResponse).build();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(previousTabPosition < bottomBar.getCurrentTabPosition()){
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, at
        // the cost of the change not being kept if the activity is restored. The tag "home" is one
        // that onBackPressed matches.
        fragmentTransaction.replace(R.id.main_frame,fragmentHome,"home").commitAllowingStateLoss();
        previousTabPosition = bottomBar.getCurrentTabPosition();
    }

    private void homeServiceAction(){
        Other.hideKeyboard(this);
        getSupportActionBar().show();
        // Passes on the address list from the intent, which is null when the activity was opened
        // without it.
        FragmentHomeService fragmentHomeService = FragmentHomeService_.builder().listAddressResponse(listAddressResponse).build();
        fragmentHomeService.setToolbar(toolbar);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(previousTabPosition < bottomBar.getCurrentTabPosition()){
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.replace(R.id.main_frame,fragmentHomeService,"home_service").commitAllowingStateLoss();
        previousTabPosition = bottomBar.getCurrentTabPosition();
    }

    private void promoAction(){
        Other.hideKeyboard(this);
        getSupportActionBar().show();
        FragmentPromo fragmentPromo = FragmentPromo_.builder().build();
        fragmentPromo.setToolbar(toolbar);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(previousTabPosition < bottomBar.getCurrentTabPosition()){
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.replace(R.id.main_frame,fragmentPromo,"promo").commitAllowingStateLoss();
        previousTabPosition = bottomBar.getCurrentTabPosition();
    }

    /**
     * The shop tab shows the category fragment under the tag "shop".
     */
    private void shopAction(){
        Other.hideKeyboard(this);
        getSupportActionBar().show();
        FragmentCategory fragmentShop = FragmentCategory_.builder().build();
        fragmentShop.setToolbar(toolbar);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(previousTabPosition < bottomBar.getCurrentTabPosition()){
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.replace(R.id.main_frame,fragmentShop,"shop").commitAllowingStateLoss();
        previousTabPosition = bottomBar.getCurrentTabPosition();
    }

    private void redeemAction(){
        Other.hideKeyboard(this);
        getSupportActionBar().show();
        FragmentRedeemList fragmentRedeem = FragmentRedeemList_.builder().build();
        fragmentRedeem.setToolbar(toolbar);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if(previousTabPosition < bottomBar.getCurrentTabPosition()){
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
        }
        else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.replace(R.id.main_frame,fragmentRedeem,"redeem_product").commitAllowingStateLoss();
        previousTabPosition = bottomBar.getCurrentTabPosition();
    }

    /**
     * Closes the activity only when the frame holds a fragment tagged by one of the five tab
     * actions; any other tag leaves it open. super.onBackPressed is not called, so the back stack
     * is never popped here.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);
        try {
            if (!fragment.getTag().isEmpty()) {
                switch (fragment.getTag()) {
                    case "home":
                        this.finish();
                        break;
                    case "home_service":
                        this.finish();
                        break;
                    case "promo":
                        this.finish();
                        break;
                    case "redeem_product":
                        this.finish();
                        break;
                    case  "shop" :
                        this.finish();
                        break;
                }
            }
        }catch (Exception e){
            // If the frame holds no fragment, or the fragment has no tag, the resulting null
            // dereference is caught here and logged to Crashlytics, so back does nothing.
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }
}
