/*
 * Shows the logged-in member's profile and membership card, backed by a Realm row found through
 * the session token. On view creation it saves any login response passed as an argument, shows the
 * cached row for the current token, and then starts a server refresh. Each refreshed profile goes
 * through setDataRealm, which writes and redraws only when its string form differs from the cached
 * copy; a refresh can also trigger a rating check for a finished service. Buttons log out or open
 * the contact, about and point screens. Pull-to-refresh and the connection-error retry both call
 * onRefresh.
 */
package com.project.sintech.dermasterclinic.view.fragment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.R;
import com.project.sintech.dermasterclinic.database.dao.RealmDao;
import com.project.sintech.dermasterclinic.database.model.DBLoginResponse;
import com.project.sintech.dermasterclinic.model.dto.LoginProfile;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.request.CheckRatingRequest;
import com.project.sintech.dermasterclinic.model.request.LogoutRequest;
import com.project.sintech.dermasterclinic.model.response.LoginResponse;
import com.project.sintech.dermasterclinic.model.response.RatingResponse;
import com.project.sintech.dermasterclinic.presenter.HomePresenter;
import com.project.sintech.dermasterclinic.presenter.LogoutPresenter;
import com.project.sintech.dermasterclinic.process.session.FinishSession;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.utils.FormatData;
import com.project.sintech.dermasterclinic.view.activity.AboutusActivity_;
import com.project.sintech.dermasterclinic.view.activity.ContactusActivity_;
import com.project.sintech.dermasterclinic.view.activity.HistoryPointActivity_;
import com.project.sintech.dermasterclinic.view.activity.InfoPointActivity_;
import com.project.sintech.dermasterclinic.view.activity.LoginActivity_;
import com.project.sintech.dermasterclinic.view.activity.RatingActivity_;
import com.project.sintech.dermasterclinic.view.interfacev.HomeFragmentView;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmQuery;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import rx.Subscription;

@EFragment(R.layout.fragment_home)
public class FragmentHome extends BaseFragment implements HomeFragmentView,
        SwipeRefreshLayout.OnRefreshListener {

    @ViewById(R.id.name) TextView tName;
    @ViewById(R.id.point) TextView tPoint;
    @ViewById(R.id.card_valid) TextView cardValid;
    @ViewById(R.id.card_member) ImageView cardMember;
    @ViewById(R.id.card_name) TextView cardName;
    @ViewById(R.id.card_number) TextView cardNumber;
    @ViewById(R.id.address) TextView tAddress;
    @ViewById(R.id.dob) TextView tDOB;
    @ViewById(R.id.gender) TextView tGender;
    @ViewById(R.id.refresh_home) SwipeRefreshLayout refreshHome;
    @StringRes(R.string.error_connection) String errorCon;
    @StringRes(R.string.action_label_retry) String retry;

    /**
     * Optional profile from the caller; when present, it is cached and shown before the stored
     * copy is looked up.
     */
    @FragmentArg LoginResponse loginResponse;

    @Bean HomePresenter homePresenter;
    @Bean LogoutPresenter logoutPresenter;

    private LoginSession loginSession;
    private Subscription subscription;
    private Realm realm;

    private RealmDao<DBLoginResponse> loginResponseRealmDao;
    private RealmQuery query;
    /**
     * Cached row matching the session token, set in afterView; readData returns null while this is
     * null.
     */
    private DBLoginResponse result;

    public FragmentHome(){
    }

    @AfterViews
    protected void afterView(){
        loginSession    = new LoginSession(getActivity());
        realm           = Realm.getDefaultInstance();

        // Each view starts with no subscription; rxUnSubscribe fills it in once the presenter
        // starts a request.
        subscription    = null;

        refreshHome.setOnRefreshListener(this);

        loginResponseRealmDao = new RealmDao<>(realm, DBLoginResponse.class);
        query = realm.where(DBLoginResponse.class);

        // On the first view result is still null, so readData returns null and setDataRealm always
        // writes and shows the passed response.
        if (loginResponse != null) {
            setDataRealm(loginResponse);
            Log.d("LOGIN",loginResponse.toString());
        }
        // Without a token nothing is read or requested, and the views keep their layout defaults.
        if (loginSession.getToken() != null) {
            result = realm.where(DBLoginResponse.class)
                    .equalTo("token", loginSession.getToken())
                    .findFirst();

            // The cached profile is drawn first so the screen is filled before the refresh
            // answers.
            if (result != null) {
                setData(readData());
            }
            onRefresh();
        }
    }

    @Override
    public void setData(LoginResponse data) {
        // Appending an empty string passes the point value to setText as text.
        tPoint.setText(data.getProfile().getPoint()+"");
        tName.setText(data.getProfile().getFirstname()+" "+data.getProfile().getLastname());
        cardValid.setText(FormatData.formatDate(data.getProfile().getPointExp()));
        cardName.setText(data.getProfile().getFirstname()+" "+data.getProfile().getLastname());
        cardNumber.setText(data.getProfile().getCardNumber());
        tAddress.setText(data.getProfile().getAddress1());
        tDOB.setText(data.getProfile().getDateofbirth());
        // Only F and M, in either case, are expanded; for example "m" is shown as Male, and any
        // other code is shown as stored.
        String gender = data.getProfile().getSex();
        if (gender.equalsIgnoreCase("F"))
            gender = "Female";
        else if (gender.equalsIgnoreCase("M"))
            gender = "Male";
        tGender.setText(gender);
        validationcard(data);
    }

    @Override
    public LoginResponse readData() {
        LoginResponse dataResponse = null;
        if (result != null) {
            dataResponse = new LoginResponse();
            dataResponse.setToken(result.getToken());
            dataResponse.setUsername(result.getUsername());
            dataResponse.setEmail(result.getEmail());
            LoginProfile dataProfile = new LoginProfile();
            dataProfile.setTitle(result.getTitle());
            dataProfile.setFirstname(result.getFirstname());
            dataProfile.setLastname(result.getLastname());
            dataProfile.setDateofbirth(result.getDateofbirth());
            dataProfile.setSex(result.getSex());
            dataProfile.setMaritalstatus(result.getMaritalstatus());
            dataProfile.setNationality(result.getNationality());
            dataProfile.setJobtitle(result.getJobtitle());
            dataProfile.setMemberId(result.getMemberId());
            dataProfile.setCompany(result.getCompany());
            dataProfile.setAddress1(result.getAddress1());
            dataProfile.setAddress2(result.getAddress2());
            dataProfile.setPostalcode(result.getPostalcode());
            dataProfile.setCountry(result.getCountry());
            dataProfile.setHomephone(result.getHomephone());
            dataProfile.setMobilephone(result.getMobilephone());
            dataProfile.setCardNumber(result.getCardNumber());
            dataProfile.setPoint(result.getPoint());
            dataProfile.setPointExp(result.getPointExp());
            dataProfile.setTitleLevelPoint(result.getTitleLevelPoint());
            dataResponse.setProfile(dataProfile);
            Log.d("HOME-READDATA", dataResponse.toString());
        }
        return dataResponse;
    }

    @Override
    public void setDataRealm(LoginResponse dataResponse) {
        // The new and cached responses are compared by their string forms, so the check is only as
        // thorough as LoginResponse.toString. No cached row always counts as a change.
        if (readData() == null || !dataResponse.toString().equals(readData().toString())) {
            Log.d("BEDA", dataResponse.toString());
            DBLoginResponse loginResponse = new DBLoginResponse();
            loginResponse.setToken(dataResponse.getToken());
            loginResponse.setUsername(dataResponse.getUsername());
            loginResponse.setEmail(dataResponse.getEmail());
            loginResponse.setTitle(dataResponse.getProfile().getTitle());
            loginResponse.setFirstname(dataResponse.getProfile().getFirstname());
            loginResponse.setLastname(dataResponse.getProfile().getLastname());
            loginResponse.setDateofbirth(dataResponse.getProfile().getDateofbirth());
            loginResponse.setSex(dataResponse.getProfile().getSex());
            loginResponse.setMaritalstatus(dataResponse.getProfile().getMaritalstatus());
            loginResponse.setNationality(dataResponse.getProfile().getNationality());
            loginResponse.setJobtitle(dataResponse.getProfile().getJobtitle());
            loginResponse.setCompany(dataResponse.getProfile().getCompany());
            loginResponse.setCompany(dataResponse.getProfile().getCompany());
            loginResponse.setMemberId(dataResponse.getProfile().getMemberId());
            loginResponse.setAddress1(dataResponse.getProfile().getAddress1());
            loginResponse.setAddress2(dataResponse.getProfile().getAddress2());
            loginResponse.setPostalcode(dataResponse.getProfile().getPostalcode());
            loginResponse.setCountry(dataResponse.getProfile().getCountry());
            loginResponse.setHomephone(dataResponse.getProfile().getHomephone());
            loginResponse.setMobilephone(dataResponse.getProfile().getMobilephone());
            loginResponse.setCardNumber(dataResponse.getProfile().getCardNumber());
            loginResponse.setPoint(dataResponse.getProfile().getPoint());
            loginResponse.setPointExp(dataResponse.getProfile().getPointExp());
            loginResponse.setTitleLevelPoint(dataResponse.getProfile().getTitleLevelPoint());
            // copyToRealmOrUpdate replaces the row that shares the object's primary key rather
            // than adding a second one, which requires DBLoginResponse to declare a primary key.
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(loginResponse);
            realm.commitTransaction();
            // The redraw happens only on this changed branch; identical data leaves the screen
            // untouched.
            setData(dataResponse);
        } else {
            Log.d("SAMA", "SAMA");
        }

    }

    /**
     * Picks the card image from the level name, ignoring case. Solitaire reuses the platinum
     * image, and a null or unrecognised level keeps whatever image the view already shows.
     */
    private void validationcard(LoginResponse loginResponses) {
        /* VALIDATION CARD */
        if (loginResponses.getProfile().getTitleLevelPoint() != null) {
            if (loginResponses.getProfile().getTitleLevelPoint().toLowerCase().equals("gold")) {
                Picasso.with(getActivity()).load(R.drawable.gold_card).into(cardMember);
            } else if (loginResponses.getProfile().getTitleLevelPoint().toLowerCase().equals("blue")) {
                Picasso.with(getActivity()).load(R.drawable.blue_card).into(cardMember);
            } else if (loginResponses.getProfile().getTitleLevelPoint().toLowerCase().equals("platinum")) {
                Picasso.with(getActivity()).load(R.drawable.platinum_card).into(cardMember);
            } else if (loginResponses.getProfile().getTitleLevelPoint().toLowerCase().equals("silver")) {
                Picasso.with(getActivity()).load(R.drawable.silver_card).into(cardMember);
            } else if (loginResponses.getProfile().getTitleLevelPoint().toLowerCase().equals("solitaire")) {
                Picasso.with(getActivity()).load(R.drawable.platinum_card).into(cardMember);
            }
        }
    }

    @Click(R.id.btnLogout)
    protected void logoutButton(){
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setToken(loginSession.getToken());

        // The presenter gets this fragment and the token request before execute, so it can report
        // the outcome through this view's callbacks.
        logoutPresenter.setFragmentHome(this);
        logoutPresenter.setLogoutRequest(logoutRequest);
        logoutPresenter.execute();
    }

    @Click(R.id.homecontact)
    protected void contactusAction(){
        ContactusActivity_.intent(this).start();
    }

    @Click(R.id.homeabout)
    protected void aboutusAction(){
        AboutusActivity_.intent(this).start();
    }

    @Click(R.id.history_point)
    protected void toHistoryPoint(){
        HistoryPointActivity_.intent(this).start();
    }

    @Click(R.id.point_info)
    protected void toInfoPoint(){
        InfoPointActivity_.intent(this).start();
    }

    @Override
    public void successRefresh(LoginResponse loginResponses) {
        // The fresh profile is cached and redrawn first. A rating check follows only when
        // FinishSession holds a nonzero service id; zero skips it.
        setDataRealm(loginResponses);

        FinishSession finishSession = new FinishSession(getContext());

        if (finishSession.getServiceFinish() != 0){
            CheckRatingRequest checkRatingRequest = new CheckRatingRequest();

            checkRatingRequest.setToken(loginSession.getToken());
            checkRatingRequest.setOrderServiceId(finishSession.getServiceFinish());

            homePresenter.executeCheckRating(checkRatingRequest);
        }

        Log.d("REFRESH", loginResponses.toString());
    }

    @Override
    public void successLogout() {
        //Remove Session Shared Preferences
        SharedPreferences raptorCustomer = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = raptorCustomer.edit();

        // Both keys are set to empty strings rather than removed, so later reads return "" instead
        // of their defaults.
        editor.putString("loginsession", "");
        editor.putString("memberidRaptor", "");
        editor.apply();

        loginSession.clear();

        LoginActivity_.intent(getActivity()).start();
        getActivity().finish();
    }

    @Override
    public void successCheckRating(RatingResponse ratingResponse) {
        // Opens the rating screen with the server answer and ends the host activity, so going back
        // does not return to this screen.
        RatingActivity_.intent(this).ratingResponse(ratingResponse).start();
        getActivity().finish();
    }

    @Override
    public void setConnectionError() {
        // The indefinite Snackbar stays until it is dismissed or its retry is tapped, which reruns
        // onRefresh.
        Snackbar.make(refreshHome, errorCon, Snackbar.LENGTH_INDEFINITE)
                .setAction(retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRefresh();
                    }
                }).show();
    }

    @Override
    public void setErrorMessage(String message) {
        Snackbar.make(refreshHome, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Progress appears only through the swipe indicator, which onRefresh manages.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void rxUnSubscribe(Subscription subscription) {
        // Keeps the presenter's latest subscription so onDestroyView can cancel it.
        this.subscription = subscription;
    }

    @Override
    public void invalidSession() {
        // Same session reset as logout, but the shared preference keys are left as they are.
        LoginActivity_.intent(this).start();
        getActivity().finish();
        loginSession.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Realm instance opened in afterView, which runs again for each new view.
        realm.close();
        // Cancelling the pending request stops its result from reaching views that no longer
        // exist.
        if(subscription!=null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    @Override
    public void onRefresh() {
        readData();
        if (loginSession.getToken() != null) {
            BaseRequest baseRequest = new BaseRequest();
            baseRequest.setToken(loginSession.getToken());

            // The view and a request carrying the current token are set before each execute, so
            // every refresh uses the live session.
            homePresenter.setHomeView(this);
            homePresenter.setBaseRequest(baseRequest);
            homePresenter.execute();
            refreshHome.setRefreshing(false);
        }
    }
}
