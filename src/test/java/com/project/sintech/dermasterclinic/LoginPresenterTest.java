/*
 * Tests LoginPresenter against a recording fake view. execute builds the presenter for an activity
 * and installs a dynamic proxy as its LoginView, which writes each called method's name into
 * calls. It then sets the request and runs the presenter. The tests compare that recorded sequence
 * and the server's login request count.
 */
package com.project.sintech.dermasterclinic;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.project.sintech.dermasterclinic.model.request.LoginRequest;
import com.project.sintech.dermasterclinic.presenter.LoginPresenter;
import com.project.sintech.dermasterclinic.presenter.LoginPresenter_;
import com.project.sintech.dermasterclinic.view.interfacev.LoginView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * LoginPresenter's checks run in order, each reported to the view once, and the request goes out
 * only when all of them pass.
 */
public class LoginPresenterTest extends AppTestCase {

    /**
     * Shared by the proxy and the assertions. It is wrapped as a synchronized list, so adds and
     * reads made while waitFor polls need no extra locking.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private void execute(Activity activity, String username, String password) {
        LoginPresenter presenter = LoginPresenter_.getInstance_(activity);
        // Every view method is answered with null, which works here because only method names are
        // recorded.
        presenter.setLoginView((LoginView) Proxy.newProxyInstance(LoginView.class.getClassLoader(), new Class<?>[]{LoginView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        LoginRequest request = new LoginRequest();
        request.setUsername(username);
        request.setPassword(password);
        presenter.setLoginRequest(request);
        presenter.execute();
    }

    @Test
    public void failedChecksAreReportedInOrderAndSendNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The live network info is saved and then removed, so the connection check fails first. It
        // is restored before the field cases run.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        execute(activity, "", "");
        assertEquals(Arrays.asList("setConnectionError"), calls);

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Each case fails exactly one check: an empty username, a username that is not an email,
        // and a valid member with an empty password.
        String[][] cases = {{"", "x", "setUsernameError"}, {"not-an-email", "", "setInvalidEmail"}, {MEMBER, "", "setPasswordError"}};
        for (String[] c : cases) {
            calls.clear();
            execute(activity, c[0], c[1]);
            assertEquals(Arrays.asList(c[2]), calls);
        }
        assertEquals(0, server.requests("api/accountstesting/login"));
    }

    @Test
    public void passingChecksSendTheRequest() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        execute(activity, MEMBER, PASSWORD);
        waitFor("the login answer", () -> calls.contains("succesLogin"));
        // The progress call must come before anything else the view receives.
        assertEquals("showProgress", calls.get(0));
        assertEquals(1, server.requests("api/accountstesting/login"));
    }
}
