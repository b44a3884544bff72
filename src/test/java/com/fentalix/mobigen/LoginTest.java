/*
 * Robolectric tests of LoginActivity. Each test gets a fresh login screen, submit() types a user
 * name and password and clicks Login, and the outcome is read from toasts, visibility, stored
 * preferences and the intent started next.
 */
package com.fentalix.mobigen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.fentalix.mobigen.activity.*;
import com.fentalix.mobigen.api.RetrofitClient;
import com.fentalix.mobigen.util.SharedPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

/** LoginActivity. */
public class LoginTest extends AppTest {
    private LoginActivity login;

    @Before
    public void openLogin() {
        // JUnit runs the superclass's @Before first, so the backend address is already set when
        // the screen opens.
        login = Robolectric.setupActivity(LoginActivity.class);
    }

    private void submit(String user, String password) {
        ((TextView) login.findViewById(R.id.UserName)).setText(user);
        ((TextView) login.findViewById(R.id.Password)).setText(password);
        login.findViewById(R.id.Login).performClick();
    }

    private String pref(String key) {
        return SharedPrefs.getStringValue(key, app);
    }

    /** The right credentials store the session the server validated, then OtpSmsVerificationActivity leads to MainActivity. */
    @Test
    public void logIn() throws Exception {
        submit(USER, PASSWORD);
        waitFor(login::isFinishing);
        // The retailer's number comes from the server's answer to the login.
        assertEquals("9876543210", pref("RETAILER_NUMBER"));
        assertEquals(ACCOUNT, pref("AccountID"));
        // Setting an MPIN with the stored token succeeds, which shows the token was validated by
        // the server.
        assertEquals("success", RetrofitClient.getPostService()
                .setRetailerDeviceMpin("", ACCOUNT, pref("AuthToken"), PIN, "10", "k").execute().body().getResponse());
        Activity otp = open(next(login));
        assertTrue(otp instanceof OtpSmsVerificationActivity);
        assertEquals(MainActivity.class.getName(), next(otp).getComponent().getClassName());
    }

    /** Every account the server signs in goes through OtpSmsVerificationActivity, 1665663623629 too. */
    @Test
    public void everyAccountVerifiesOtp() throws Exception {
        // A JDK HttpServer on a free local port answers every path with the same success body.
        HttpServer any = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        any.createContext("/", ex -> {
            byte[] b = "{\"response\":\"success\",\"message\":\"ok\",\"data\":[{\"account_id\":\"1665663623629\"}]}".getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        any.start();
        // AppTest puts the original backend setting back after the test.
        System.setProperty("mobigen.backend", "http://127.0.0.1:" + any.getAddress().getPort() + "/");
        try {
            submit(USER, PASSWORD);
            waitFor(login::isFinishing);
            assertEquals(OtpSmsVerificationActivity.class.getName(), next(login).getComponent().getClassName());
        } finally {
            any.stop(0);
        }
    }

    /** Empty user name, empty password and no network give their toasts; a wrong password shows the server's message and the form again. */
    @Test
    public void errors() {
        submit("", PASSWORD);
        assertEquals(login.getString(R.string.EnterUserName), ShadowToast.getTextOfLatestToast());
        submit(USER, "");
        assertEquals(login.getString(R.string.EnterPassword), ShadowToast.getTextOfLatestToast());
        // The current network info is kept so it can be restored after the offline check.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, CommonUtil.isOnline reports false.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(USER, PASSWORD);
        assertEquals(login.getString(R.string.NoInternetConnection), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        submit(USER, "wrong");
        // The button is hidden while the request is in flight.
        assertEquals(View.GONE, login.findViewById(R.id.Login).getVisibility());
        waitFor(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, login.findViewById(R.id.Login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.progressLayout).getVisibility());
        assertEquals("", pref("AccountID"));
        // A failed login stores no account and starts no screen.
        assertNull(next(login));
    }

    /** The privacy link opens PrivacyPolicyActivity. */
    @Test
    public void privacyLink() throws Exception {
        login.findViewById(R.id.privacy_policy).performClick();
        assertTrue(open(next(login)) instanceof PrivacyPolicyActivity);
    }
}
