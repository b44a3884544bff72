/*
 * Checks where the app's launch lands and that every manifest screen can start, all under
 * Robolectric with AppTest's helpers. launch builds SplashActivity from a MAIN/LAUNCHER intent,
 * requires it to finish, then opens the activity it started next and returns that screen. Without
 * signIn the launch ends at LoginActivity; after signIn(true) it ends at MainActivity with an
 * MPinDialog already showing.
 */
package com.fentalix.mobigen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.fentalix.mobigen.activity.LoginActivity;
import com.fentalix.mobigen.activity.MainActivity;
import com.fentalix.mobigen.activity.MPinDialog;
import com.fentalix.mobigen.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The launcher opens the screen the stored session calls for. */
public class StartTest extends AppTest {

    /** Starts the app as the launcher does and follows it to the screen it settles on. */
    private Activity launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The splash screen must finish itself after handing off, or the test fails here.
        assertTrue(splash.isFinishing());
        Activity reached = open(next(splash));
        System.out.println("Screen reached: " + reached.getClass().getSimpleName());
        return reached;
    }

    @Test
    public void launcher() throws Exception {
        // No session is set up in this test, so the expected screen is LoginActivity.
        assertEquals(LoginActivity.class, launch().getClass());
    }

    @Test
    public void storedSessionOpensDashboardWithPinDialog() throws Exception {
        signIn(true);
        assertEquals(MainActivity.class, launch().getClass());
        // Index 0 is the first dialog shown in the test, so the PIN dialog must come before any
        // other dialog.
        Dialog pin = ShadowDialog.getShownDialogs().get(0);
        assertTrue(pin instanceof MPinDialog);
        assertTrue(pin.isShowing());
    }

    /** Every screen the manifest registers opens with its layout and resources. */
    @Test
    public void everyScreenInManifestOpens() throws Exception {
        ActivityInfo[] screens = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The count is fixed at 22, so adding or removing a manifest activity fails this assertion
        // until the number is changed.
        assertEquals(22, screens.length);
        for (ActivityInfo screen : screens) {
            // Each activity is started with only its class name and no extras, so it has to get
            // through setup without them.
            assertNotNull(open(new Intent().setClassName(app, screen.name)).getWindow().getDecorView());
        }
    }
}
