package com.fentalix.mobigen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fentalix.mobigen.api.RetrofitClient;
import com.fentalix.mobigen.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the tests: a fresh backend stand-in per test (or the one named by -Dmobigen.backend),
 * the app pointed at it (a test may repoint it; the setting is put back after), and a bounded wait
 * that runs the main looper while answers come in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The retailer in stubs/backend/retailer.json. */
    protected static final String USER = "retailer01", PASSWORD = "Pass@123", ACCOUNT = "2024000101", PIN = "1234";

    protected Application app;
    private BackendServer server;
    private String given;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        given = System.getProperty("mobigen.backend");
        if (given == null) {
            server = BackendServer.start(0);
            System.setProperty("mobigen.backend", server.url());
        }
    }

    @After
    public void stopBackend() {
        if (server != null) {
            server.stop();
        }
        if (given == null) {
            System.clearProperty("mobigen.backend");
        } else {
            System.setProperty("mobigen.backend", given);
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Signs the device in through the app's client, as LoginActivity and SetMPinDialog do, and stores the session. */
    protected void signIn(boolean withPin) throws Exception {
        String token = UUID.randomUUID().toString();
        assertTrue(RetrofitClient.getPostService().retailerDeviceValidate("", ACCOUNT, token, "", "Android", "m", "b", "f", "k")
                .execute().body().getResponse().equals("success"));
        SharedPrefs.setStringValue("AccountID", ACCOUNT, app);
        SharedPrefs.setStringValue("AuthToken", token, app);
        if (withPin) {
            String name = RetrofitClient.getPostService().setRetailerDeviceMpin("", ACCOUNT, token, PIN, "10", "k")
                    .execute().body().getData().get(0).getFullname();
            SharedPrefs.setStringValue("MPIN", PIN, app);
            SharedPrefs.setStringValue("Fullname", name, app);
            SharedPrefs.setABoolean(app, "OTP_VERIFY", true);
        }
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text a screen's TextView shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) throws Exception {
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
