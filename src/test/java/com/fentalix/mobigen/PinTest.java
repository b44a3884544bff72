package com.fentalix.mobigen;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fentalix.mobigen.activity.*;
import com.fentalix.mobigen.api.RetrofitClient;
import com.fentalix.mobigen.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The PIN dialogs MainActivity shows. */
public class PinTest extends AppTest {
    private MainActivity main;

    /** Opens the dashboard and returns the dialog it shows. */
    private Dialog dashboardDialog(Class<?> type) {
        main = Robolectric.setupActivity(MainActivity.class);
        Dialog d = ShadowDialog.getShownDialogs().get(0);
        assertTrue(type.isInstance(d) && d.isShowing());
        return d;
    }

    private static void enter(Dialog d, String first, String second) {
        ((TextView) d.findViewById(R.id.oev_view)).setText(first);
        if (second != null) ((TextView) d.findViewById(R.id.mpin)).setText(second);
        d.findViewById(R.id.mpin_button).performClick();
    }

    /** Equal entries register the PIN with the server, store MPIN, OTP_VERIFY and Fullname, and reopen the dashboard with the name. */
    @Test
    public void setPin() throws Exception {
        signIn(false);
        Dialog d = dashboardDialog(SetMPinDialog.class);
        enter(d, PIN, PIN);
        waitFor(() -> !d.isShowing());
        assertEquals(PIN, SharedPrefs.getStringValue("MPIN", app));
        assertTrue(SharedPrefs.isBooleanSet(app, "OTP_VERIFY"));
        String name = SharedPrefs.getStringValue("Fullname", app);
        assertEquals("Asha Mobile Store", name);
        assertEquals("success", RetrofitClient.getPostService().getRetailerAccountBalance("", ACCOUNT,
                SharedPrefs.getStringValue("AuthToken", app), PIN, 10, "10", "d").execute().body().getResponse());
        Activity again = open(next(main));
        assertTrue(again instanceof MainActivity);
        assertEquals(name, text(again, R.id.retailer_name));
    }

    /** Incomplete or unequal entries, each in a new dialog from the M-PIN button, give "Enter Pin" and make no call. */
    @Test
    public void setPinRejects() throws Exception {
        signIn(false);
        dashboardDialog(SetMPinDialog.class).dismiss();
        String[][] entries = {{"", ""}, {"12", PIN}, {PIN, "12"}, {PIN, "4321"}};
        for (String[] e : entries) {
            main.findViewById(R.id.m_pin).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof SetMPinDialog);
            ShadowToast.reset();
            enter(d, e[0], e[1]);
            assertEquals("Enter Pin", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, d.findViewById(R.id.progressLayout).getVisibility());
            assertTrue(d.isShowing());
        }
    }

    /** A wrong PIN keeps MPinDialog showing and clears the field; the stored PIN closes it. */
    @Test
    public void unlock() throws Exception {
        signIn(true);
        Dialog d = dashboardDialog(MPinDialog.class);
        enter(d, "9999", null);
        assertTrue(d.isShowing());
        assertEquals("", ((TextView) d.findViewById(R.id.oev_view)).getText().toString());
        enter(d, PIN, null);
        assertFalse(d.isShowing());
    }
}
