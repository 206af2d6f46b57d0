/*
 * Robolectric tests of the account flows against the ClinicServer that AppTestCase starts for each
 * test: login and its form checks, registration, password reset, the stored profile, refresh,
 * logout and password change. Screens are driven by filling EditTexts and by clicking or calling
 * handlers directly. Outcomes are read from views, snackbars, dialogs, LoginSession, the default
 * Realm and the server's request counts. waitFor idles the main looper until each asynchronous
 * step shows.
 */
package com.project.sintech.dermasterclinic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.Spinner;

import com.project.sintech.dermasterclinic.database.model.DBLoginResponse;
import com.project.sintech.dermasterclinic.model.request.BaseRequest;
import com.project.sintech.dermasterclinic.model.response.LoginResponse;
import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.service.NetworkService;
import com.project.sintech.dermasterclinic.view.activity.ChangePasswordActivity;
import com.project.sintech.dermasterclinic.view.activity.ForgetPasswordActivity;
import com.project.sintech.dermasterclinic.view.activity.HistoryPointActivity_;
import com.project.sintech.dermasterclinic.view.activity.HomeActivity;
import com.project.sintech.dermasterclinic.view.activity.LoginActivity_;
import com.project.sintech.dermasterclinic.view.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    /**
     * Fills in and submits the login form without waiting for the reply. Before clicking, it waits
     * until the activity's private token field, read by reflection, is set, so the request goes
     * out with a token.
     */
    private LoginActivity_ loginScreen(String username, String password) {
        LoginActivity_ login = launch(LoginActivity_.class);
        waitFor("the GCM token", () -> field(login, "token") != null);
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    /** Logs in from the login screen and opens the home screen it starts. */
    private HomeActivity loginToHome(String username, String password) {
        LoginActivity_ login = loginScreen(username, password);
        // A successful login finishes its activity, so isFinishing marks that the answer came
        // back.
        waitFor("the login to finish", login::isFinishing);
        // next launches whatever the login screen started last; the cast fails unless that was
        // HomeActivity.
        HomeActivity home = (HomeActivity) next(login);
        // The card views live in the fragment tagged "home", so callers may read them only once it
        // has been added.
        waitFor("the home tab", () -> home.getSupportFragmentManager().findFragmentByTag("home") != null);
        return home;
    }

    private static String fieldError(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void loginOpensTheHomeTabWithTheMembersCard() {
        // The expected texts are the seeded member's profile as the home tab draws it, with the
        // name as first and last name and the points as bare digits.
        HomeActivity home = loginToHome(MEMBER, PASSWORD);
        assertEquals("Ayu Lestari", text(home, R.id.name));
        assertEquals("1500", text(home, R.id.point));
        assertEquals("DMC-0001001", text(home, R.id.card_number));
        assertEquals("12/27", text(home, R.id.card_valid));
        assertEquals("Female", text(home, R.id.gender));
    }

    @Test
    public void loginWithoutTheGcmTokenSaysSoAndFetchesItAgain() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network reported, the login screen cannot get its token, so the click
        // answers with a snackbar instead of a request. The saved NetworkInfo restores the
        // connection later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoginActivity_ login = launch(LoginActivity_.class);
        ((EditText) login.findViewById(R.id.username)).setText(MEMBER);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("No internet connection", snackbar(login));

        // Once online again, the snackbar's action retries, and the token field then gets filled.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        login.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor("the GCM token", () -> field(login, "token") != null);
    }

    @Test
    public void loginErrors() {
        LoginActivity_ login = loginScreen(MEMBER, "wrong");
        // A wrong password does reach the server, whose message appears in a snackbar while the
        // login screen stays open.
        waitFor("the server's message", () -> "Wrong email or password".equals(snackbar(login)));
        assertFalse(login.isFinishing());

        // Each case is a username, a password, the expected inline error and the field that shows
        // it.
        String[][] cases = {{"", "x", "Please fill in the email", "username"}, {"ayu", "x", "Please enter a valid email address", "username"},
                {MEMBER, "", "Please fill in the password", "password"}};
        // Comparing the login request count before and after shows that none of these forms was
        // sent.
        int sent = server.requests("api/accountstesting/login");
        for (String[] c : cases) {
            ((EditText) login.findViewById(R.id.username)).setText(c[0]);
            ((EditText) login.findViewById(R.id.username)).setError(null);
            ((EditText) login.findViewById(R.id.password)).setText(c[1]);
            login.findViewById(R.id.login_button).performClick();
            assertEquals(c[2], fieldError(login, c[3].equals("username") ? R.id.username : R.id.password));
        }
        assertEquals(sent, server.requests("api/accountstesting/login"));
    }

    /**
     * Fills every registration field and calls the register handler directly with a null View,
     * which works only while the handler ignores that argument.
     */
    private RegisterActivity register(String email) {
        RegisterActivity register = launch(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.firstname)).setText("Citra");
        ((EditText) register.findViewById(R.id.lastname)).setText("Dewi");
        ((EditText) register.findViewById(R.id.email)).setText(email);
        ((EditText) register.findViewById(R.id.handphone)).setText("0811111111");
        ((EditText) register.findViewById(R.id.address)).setText("Jl. Mawar 3");
        ((Spinner) register.findViewById(R.id.gender)).setSelection(2);
        ((EditText) register.findViewById(R.id.dob)).setText("1995-01-02");
        ((EditText) register.findViewById(R.id.password)).setText("newpass");
        register.register(null);
        return register;
    }

    @Test
    public void registerThenLogin() throws Exception {
        // Registers a fresh address, logs in through AppTestCase.login instead of the screen, and
        // expects a stored token. Registering the seeded member again must bring the
        // duplicate-address dialog.
        register("citra@clinic.test");
        waitFor("the success dialog", () -> dialogMessage() != null && dialogMessage().startsWith("Data anda telah terdaftar"));
        login("citra@clinic.test", "newpass");
        assertTrue(new LoginSession(RuntimeEnvironment.getApplication()).getToken() != null);

        register(MEMBER);
        waitFor("the duplicate message", () -> dialogMessage() != null && dialogMessage().startsWith("Alamat Email sudah terdaftar"));
    }

    @Test
    public void forgotPassword() {
        // One reset screen sends two requests: a known address gets the success dialog and an
        // unknown one the not-registered dialog, both matched on the server's exact wording.
        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class);
        ((EditText) forget.findViewById(R.id.email)).setText(MEMBER);
        forget.forget(null);
        waitFor("the success dialog", () -> dialogMessage() != null && dialogMessage().startsWith("Kami telah mengirimkan"));

        ((EditText) forget.findViewById(R.id.email)).setText("nobody@clinic.test");
        forget.forget(null);
        waitFor("the unknown email message", () -> "Alamat Email tidak terdaftar.".equals(dialogMessage()));
    }

    @Test
    public void homeTabIsStoredInRealmAndRefreshedFromTheServer() throws Exception {
        HomeActivity first = loginToHome(MEMBER, PASSWORD);
        String token = new LoginSession(first).getToken();
        Realm realm = Realm.getDefaultInstance();
        // The session token is the Realm primary key, so it finds exactly the row that login
        // wrote.
        DBLoginResponse row = realm.where(DBLoginResponse.class).equalTo("token", token).findFirst();
        assertEquals("Ayu", row.getFirstname());

        // With the server gone, a new home screen can only draw the stored card.
        server.stop();
        HomeActivity again = launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Ayu Lestari", text(again, R.id.name));
        assertEquals("1500", text(again, R.id.point));
        // Restarts the server, so stopServer in @After stops a running instance as in every other
        // test.
        startServer();
    }

    @Test
    public void refreshRedrawsFromDisplayMember() throws Exception {
        HomeActivity home = loginToHome(MEMBER, PASSWORD);
        // The home tab refreshes once by itself, and waiting for that first displaymember call
        // keeps it apart from the manual refresh below.
        waitFor("the first refresh", () -> server.requests("api/accounts/displaymember") == 1);
        // Redeeming on the server takes points off; the refresh shows the new balance.
        com.project.sintech.dermasterclinic.model.request.DetailRedeemRequest redeem = new com.project.sintech.dermasterclinic.model.request.DetailRedeemRequest();
        redeem.setToken(new LoginSession(home).getToken());
        redeem.setPromoId(72);
        // The redeem call goes straight through the API and blocks until the server answers, so
        // only the server's points change, not the screen.
        new NetworkService().getAPI().doRedeemProduct(redeem).toBlocking().first();
        Fragment fragment = home.getSupportFragmentManager().findFragmentByTag("home");
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        waitFor("the refreshed points", () -> "1200".equals(text(home, R.id.point)));
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        HomeActivity home = loginToHome(MEMBER, PASSWORD);
        String token = new LoginSession(home).getToken();
        // Logout should finish the home screen, open the login screen and clear the token kept in
        // LoginSession.
        home.findViewById(R.id.btnLogout).performClick();
        waitFor("the login screen", home::isFinishing);
        assertEquals(LoginActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(new LoginSession(home).getToken());
        // The saved token is then sent to displaymember, and status 4, an invalid session, shows
        // the server ended the session as well.
        BaseRequest request = new BaseRequest();
        request.setToken(token);
        LoginResponse answer = new NetworkService().getAPI().getDisplayMember(request).toBlocking().first();
        assertEquals(4, answer.getStatus());
    }

    /**
     * Opens ChangePasswordActivity through the history screen's options menu. The menu item
     * carries only a title, so this relies on the screen matching the item by its title.
     */
    private ChangePasswordActivity changePassword(HistoryPointActivity_ history, String current, String next) {
        RoboMenuItem item = new RoboMenuItem(history);
        item.setTitle("Change Password");
        history.onOptionsItemSelected(item);
        ChangePasswordActivity change = (ChangePasswordActivity) next(history);
        ((EditText) change.findViewById(R.id.current_password)).setText(current);
        ((EditText) change.findViewById(R.id.new_password)).setText(next);
        ((EditText) change.findViewById(R.id.confirm_new_password)).setText(next);
        // The handler is called with a null View, as register is above.
        change.changePassword(null);
        return change;
    }

    @Test
    public void changePasswordFromPointHistory() throws Exception {
        loginToHome(MEMBER, PASSWORD);
        // The history screen is launched directly, and the login before it only provides the
        // session.
        HistoryPointActivity_ history = launch(HistoryPointActivity_.class);
        changePassword(history, "wrong", "fresh1");
        waitFor("the wrong password message", () -> "Password Lama yang anda isi salah".equals(dialogMessage()));

        // The wrong attempt changed nothing, so PASSWORD is still the current one.
        changePassword(history, PASSWORD, "fresh1");
        waitFor("the success dialog", () -> "Password anda telah berhasil diganti.".equals(dialogMessage()));
        // Logging in through the screen with the new password shows the change reached the server.
        loginToHome(MEMBER, "fresh1");
    }
}
