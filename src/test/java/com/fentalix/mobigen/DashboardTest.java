/*
 * Robolectric tests of MainActivity, mostly against AppTest's backend after signIn. Two tests
 * point the app at their own servers instead, and AppTest puts the setting back afterwards.
 * Figures, adverts and slides load asynchronously, so the tests wait on displayed text or dialogs
 * before checking them. The controller from dashboard() is kept so that later lifecycle steps can
 * be driven.
 */
package com.fentalix.mobigen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.fentalix.mobigen.activity.AddCustomerActivity;
import com.fentalix.mobigen.activity.LoginActivity;
import com.fentalix.mobigen.activity.MainActivity;
import com.fentalix.mobigen.activity.SetMPinDialog;
import com.fentalix.mobigen.api.RetrofitClient;
import com.fentalix.mobigen.db.DatabaseClient;
import com.fentalix.mobigen.util.AdvertiseDialog;
import com.fentalix.mobigen.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The dashboard. */
public class DashboardTest extends AppTest {

    /**
     * Set by each dashboard() call; unreadBadgeCountsDatabaseRows uses it to pause and resume the
     * same activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity dashboard() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * The ViewPager is taken as the first child of the slider view, so this depends on that
     * layout.
     */
    private ViewPager slider(MainActivity activity) {
        return (ViewPager) ((ViewGroup) activity.findViewById(R.id.slider)).getChildAt(0);
    }

    /** Balances and counts come from the server, and pulling to refresh fetches them again. */
    @Test
    public void figuresFromServerAndRefresh() throws Exception {
        signIn(true);
        MainActivity activity = dashboard();
        // Once Balance shows 5, the other figures are checked without any further waiting, so they
        // must be in place by then.
        waitFor(() -> text(activity, R.id.Balance).equals("5"));
        int[] ids = {R.id.IphoneMLBalance, R.id.MS, R.id.MSE, R.id.MSApple, R.id.Inactive, R.id.Install,
                R.id.Locked, R.id.Unlocked, R.id.Uninstall, R.id.iRemoveProfile};
        // These are aligned with ids index for index.
        String[] expected = {"2", "1", "1", "1", "0", "1", "1", "0", "0", "1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(activity, ids[i]));
        }

        // A customer is registered straight on the server, behind the screen's back, so only a
        // refetch can show the change.
        assertEquals("success", RetrofitClient.getPostService().customerRegistrationByKegen("", ACCOUNT,
                SharedPrefs.getStringValue("AuthToken", app), PIN, "New One", "n@example.com", "9000000009",
                "359999999999991", "359999999999992", "0", "", "0", "k").execute().body().getResponse());
        // The refresh listener is read from SwipeRefreshLayout's private field mListener and
        // called directly, as a pull gesture would. This relies on that field name.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.SwipeRefresh);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // One registration moves Balance from 5 to 4, Inactive from 0 to 1 and MS from 1 to 2.
        waitFor(() -> text(activity, R.id.Balance).equals("4"));
        assertEquals("1", text(activity, R.id.Inactive));
        assertEquals("2", text(activity, R.id.MS));
        // The spinner must be stopped once the refetch is done.
        assertFalse(swipe.isRefreshing());
    }

    /** A session the server rejects (non-success, status "200") logs out. */
    @Test
    public void rejectedSessionLogsOut() throws Exception {
        signIn(true);
        // The session is otherwise complete, but the token is one the server never issued.
        SharedPrefs.setStringValue("AuthToken", "stale", app);
        MainActivity activity = dashboard();
        waitFor(activity::isFinishing);
        assertEquals("Please Login Again", ShadowToast.getTextOfLatestToast());
        // Cleared keys read back as "" through SharedPrefs.
        assertEquals("", SharedPrefs.getStringValue("AccountID", app));
        assertEquals("", SharedPrefs.getStringValue("MPIN", app));
        assertTrue(next(activity).getComponent().getClassName().endsWith("SplashActivity"));
    }

    /** A latestVersion above 10 opens the update dialog; a failed advert gives the built-in slides. */
    @Test
    public void newerVersionOpensUpdateDialogAndFailedAdvertGivesBuiltInSlides() throws Exception {
        // Only getRetailerAccountBalance gets an answer; every other path gets 500, so the advert
        // request fails.
        MockWebServer mock = new MockWebServer();
        mock.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body carries product1_point "7", unlike the 5 the regular backend gives, so
                // a Balance of 7 proves this server was used.
                return request.getPath().endsWith("getRetailerAccountBalance")
                        ? new MockResponse().setBody("{\"response\":\"success\",\"data\":[{\"latestVersion\":11,"
                                + "\"url\":\"https://downloads.example/new.apk\",\"product1_point\":\"7\"}]}")
                        : new MockResponse().setResponseCode(500);
            }
        });
        mock.start();
        // AppTest's own server keeps running, but the app no longer talks to it. stopBackend puts
        // the setting back.
        System.setProperty("mobigen.backend", mock.url("/").toString());
        // There is no signIn here, so AuthToken reads as "" and only MPIN is stored.
        SharedPrefs.setStringValue("MPIN", PIN, app);
        try {
            MainActivity activity = dashboard();
            waitFor(() -> text(activity, R.id.Balance).equals("7"));
            waitFor(() -> slider(activity).getAdapter() != null);
            // The failed advert leaves three built-in slides.
            assertEquals(3, slider(activity).getAdapter().getCount());
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(update.isShowing());
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The dialog delivers its button callback through a message on the main looper, so
            // idling runs it before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent view = next(activity);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://downloads.example/new.apk", view.getDataString());
        } finally {
            // The mock server is shut down even when an assertion fails.
            mock.shutdown();
        }
    }

    /** The server's banner opens the advert popup, closed through onAdvertiseCallback; the cards fill the slider. */
    @Test
    public void advertPopupAndCardSlides() throws Exception {
        signIn(true);
        MainActivity activity = dashboard();
        // The popup appears only once the banner answer has arrived.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AdvertiseDialog);
        Dialog advert = ShadowDialog.getLatestDialog();
        assertTrue(advert.isShowing());
        advert.findViewById(R.id.advertise_close).performClick();
        // The close click goes to the activity's onAdvertiseCallback, and here that dismisses the
        // popup.
        assertFalse(advert.isShowing());

        ViewPager pager = slider(activity);
        // The server's cards give four pages, starting at the first.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // Advancing the looper clock by three seconds moves the pager exactly one page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, pager.getCurrentItem());
    }

    /** The badge counts unread notifications in the database, recounted on resume. */
    @Test
    public void unreadBadgeCountsDatabaseRows() throws Exception {
        signIn(true);
        // Rows are written straight through Room's open helper, bypassing the DAO.
        androidx.sqlite.db.SupportSQLiteDatabase db = DatabaseClient.getInstance(app).getAppDatabase()
                .getOpenHelper().getWritableDatabase();
        // Emptying the table first makes the count exact. Of the three inserted rows two are
        // unread (0) and one is read (1), so the badge shows 2.
        db.execSQL("DELETE FROM notifications");
        db.execSQL("INSERT INTO notifications (is_read) VALUES (?), (?), (?)", new Object[]{0, 0, 1});
        MainActivity activity = dashboard();
        assertEquals("2", text(activity, R.id.notification_bag));
        db.execSQL("INSERT INTO notifications (is_read) VALUES (?)", new Object[]{0});
        // One more unread row is added between the pause and the resume; the badge reaches 3 only
        // because resume counts again.
        controller.pause().resume();
        assertEquals("3", text(activity, R.id.notification_bag));
    }

    /** Confirming log out clears the stored session and goes back through the splash screen to login. */
    @Test
    public void logoutClearsSession() throws Exception {
        signIn(true);
        MainActivity activity = dashboard();
        activity.findViewById(R.id.logout).performClick();
        // The positive button confirms the log-out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("", SharedPrefs.getStringValue("AuthToken", app));
        assertFalse(SharedPrefs.isBooleanSet(app, "OTP_VERIFY"));
        // The activity's next intent opens the splash screen, and the splash screen then starts
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), next(open(next(activity))).getComponent().getClassName());
    }

    /** Every tile and button opens its screen with the extras the dashboard gives. */
    @Test
    public void navigation() throws Exception {
        signIn(true);
        MainActivity activity = dashboard();
        // Each row holds a view id, the target's simple class name, an extra key and its expected
        // value; a null key means no extra is checked. The index extras are Integers and app_type
        // is a String, and assertEquals compares the boxed objects, so the types must match.
        Object[][] table = {
                {R.id.inactive, "CustomerListActivity", "index", 0}, {R.id.install, "CustomerListActivity", "index", 1},
                {R.id.uninstall, "CustomerListActivity", "index", 3}, {R.id.locked, "CustomerListActivity", "lockindex", 1},
                {R.id.unlocked, "CustomerListActivity", "lockindex", 0},
                {R.id.linearRemoveAppleProfile, "CustomerListActivity", "appleIndex", 1},
                {R.id.add_customer, "AddCustomerActivity", "app_type", "0"},
                {R.id.add_customer_expert, "AddCustomerActivity", "app_type", "1"},
                {R.id.add_iphone, "AddCustomerActivity", "app_type", "2"},
                {R.id.customer_list, "CustomerListActivity", null, null},
                {R.id.multiple_lock_unlock_list, "MultipleLockUnlockList", null, null},
                {R.id.top_up, "TopUpHistoryActivity", null, null}, {R.id.profile, "ProfileActivity", null, null},
                {R.id.SendAdvertisement, "AdvertisementActivity", "index", 1}, {R.id.help, "HelpActivity", "index", 1},
                {R.id.SupportGuidelines, "SupportActivity", "index", 2},
                {R.id.notification, "EmiDueListActivity", null, null},
                {R.id.notification_keygen, "NotificationActivity", null, null},
                {R.id.simchange_keygen, "SimChangeListActivity", null, null}};
        for (Object[] row : table) {
            activity.findViewById((Integer) row[0]).performClick();
            Intent intent = next(activity);
            assertEquals("com.fentalix.mobigen.activity." + row[1], intent.getComponent().getClassName());
            if (row[2] != null) {
                assertEquals(row[3], intent.getExtras().get((String) row[2]));
            }
            // Each target screen must also open from exactly that intent.
            assertNotNull(open(intent));
        }

        activity.findViewById(R.id.m_pin).performClick();
        // The m_pin tile opens a dialog, not a screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SetMPinDialog);

        // An added or edited customer (Flag true) refreshes the figures.
        waitFor(() -> text(activity, R.id.Balance).equals("5"));
        SharedPrefs.setABoolean(app, "Refresh", false);
        shadowOf(activity).receiveResult(new Intent(activity, AddCustomerActivity.class),
                android.app.Activity.RESULT_OK, new Intent().putExtra("Flag", true));
        // The progress layout being shown means a reload of the figures has started.
        assertTrue(activity.findViewById(R.id.progressLayout).isShown());
    }

    /** The Play update check and the topic subscription are asked for and fail cleanly here. */
    @Test
    public void playUpdateAndTopicSubscriptionFailCleanly() throws Exception {
        signIn(true);
        MainActivity activity = dashboard();
        // The update manager is read from the private field appUpdateManager by reflection.
        assertNotNull(ReflectionHelpers.getField(activity, "appUpdateManager"));
        waitFor(() -> text(activity, R.id.Balance).equals("5"));
        assertFalse(activity.isFinishing());
        // SUBSCRIBED stays false because the topic subscription fails here.
        assertFalse(SharedPrefs.isBooleanSet(app, "SUBSCRIBED"));
        // No update flow was started for result.
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() == null);
    }
}
