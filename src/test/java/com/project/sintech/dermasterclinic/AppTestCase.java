package com.project.sintech.dermasterclinic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.sintech.dermasterclinic.process.session.LoginSession;
import com.project.sintech.dermasterclinic.service.NetworkService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import clinicstub.ClinicServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh clinic server stand-in on NetworkService.BASE_URL.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String MEMBER = "ayu@clinic.test";
    protected static final String PASSWORD = "secret1";

    protected ClinicServer server;

    @Before
    public void startServer() throws IOException {
        server = new ClinicServer(NetworkService.BASE_URL, ClinicServer.defaultSeed());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the member in on the stand-in and keeps the session, as the login screen does. */
    protected String login(String email, String password) throws Exception {
        com.project.sintech.dermasterclinic.model.request.LoginRequest request = new com.project.sintech.dermasterclinic.model.request.LoginRequest();
        request.setUsername(email);
        request.setPassword(password);
        com.project.sintech.dermasterclinic.model.response.LoginResponse response =
                new NetworkService().getAPI().getLoginResponse(request).toBlocking().first().getData();
        LoginSession session = new LoginSession(RuntimeEnvironment.getApplication());
        session.setToken(response.getToken());
        session.setMemberId(response.getProfile().getMemberId());
        return response.getToken();
    }

    /** How many items the list's adapter holds; 0 before it has one. */
    protected static int count(android.support.v7.widget.RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the item view at the position. */
    protected static View item(android.support.v7.widget.RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The home screen on a tab, as the app opens it with the given extra. */
    protected static com.project.sintech.dermasterclinic.view.activity.HomeActivity home(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.project.sintech.dermasterclinic.view.activity.HomeActivity.class);
        if (extra != null) {
            intent.putExtra(extra, true);
        }
        return launch(com.project.sintech.dermasterclinic.view.activity.HomeActivity.class, intent);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The texts of all visible TextViews under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The text of the snackbar shown last in the activity, or null. */
    protected static String snackbar(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View bar = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return bar == null ? null : ((TextView) bar).getText().toString();
    }

    /** The message of the dialog shown last, or null. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        View message = dialog.findViewById(android.R.id.message);
        return message == null ? null : ((TextView) message).getText().toString();
    }

    /**
     * Waits for the first row's picture, takes the picture away from that row's item and binds the
     * rows again, as a refresh does: the row then shows no picture.
     */
    protected static void assertPictureClearedOnRebind(android.support.v7.widget.RecyclerView list, int image, Runnable dropPicture) {
        waitFor("the first row's picture", () -> ((android.widget.ImageView) item(list, 0).findViewById(image)).getDrawable() != null);
        dropPicture.run();
        list.getAdapter().notifyDataSetChanged();
        org.junit.Assert.assertNull(((android.widget.ImageView) item(list, 0).findViewById(image)).getDrawable());
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the parent
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
