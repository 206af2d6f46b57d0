/*
 * Checks that starting the app through its launch intent with no saved session makes HomeActivity
 * finish at once and start the login screen.
 */
package com.project.sintech.dermasterclinic;

import android.content.Intent;

import com.project.sintech.dermasterclinic.view.activity.HomeActivity;
import com.project.sintech.dermasterclinic.view.activity.LoginActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends AppTestCase {

    @Test
    public void withoutSessionTheLauncherLandsOnLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeActivity home = launch(HomeActivity.class, launch);
        assertTrue(home.isFinishing());
        // The launcher intent resolves to HomeActivity, so the redirect to login is decided inside
        // that activity.
        assertEquals(LoginActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
