/*
 * Robolectric tests of AddCustomerActivity against the backend that AppTest starts. Each screen is
 * built from an intent carrying app_type and, for an edit, a parsed CustomerResult. The form is
 * filled by view id and Submit is clicked, then the tests check toasts, visibility, the intents
 * started and results. The retailer's point balance is read straight from the server, so the tests
 * that call it sign in first to store an AuthToken.
 */
package com.fentalix.mobigen;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fentalix.mobigen.activity.*;
import com.fentalix.mobigen.api.RetrofitClient;
import com.fentalix.mobigen.api.customer.CustomerResult;
import com.fentalix.mobigen.util.SharedPrefs;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** AddCustomerActivity. */
public class AddCustomerTest extends AppTest {
    /**
     * Two distinct IMEIs. addCustomer registers I1 with the first customer, so the second
     * customer's reuse of I1 must be refused.
     */
    private static final String I1 = "354444444444441", I2 = "354444444444442";

    /**
     * EDIT is true exactly when a record is passed. The record is parsed by Gson, which accepts
     * the unquoted names and single-quoted values the tests use. setup() runs create, start and
     * resume, so the form is laid out before get() returns it.
     */
    private AddCustomerActivity screen(String type, String record) {
        Intent i = new Intent(app, AddCustomerActivity.class).putExtra("app_type", type)
                .putExtra("EDIT", record != null);
        if (record != null) i.putExtra("CustomerDetails", new Gson().fromJson(record, CustomerResult.class));
        return Robolectric.buildActivity(AddCustomerActivity.class, i).setup().get();
    }

    /**
     * The ids and values arrays must stay aligned index for index: name, mobile, email, first
     * IMEI, second IMEI.
     */
    private static void fill(Activity a, String name, String mobile, String email, String imei1, String imei2) {
        int[] ids = {R.id.Fullname, R.id.Mobile, R.id.Email, R.id.ScanIMEI1, R.id.ScanIMEI2};
        String[] values = {name, mobile, email, imei1, imei2};
        for (int k = 0; k < ids.length; k++) ((TextView) a.findViewById(ids[k])).setText(values[k]);
    }

    /**
     * Returns the View visibility constant, such as VISIBLE or GONE.
     */
    private static int shown(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /**
     * Reads product1_point from the first data entry of the balance call, using the stored
     * AuthToken and the fixed PIN. If the server answers with an error, body() is null and the
     * chain throws NullPointerException.
     */
    private String points() throws Exception {
        return RetrofitClient.getPostService().getRetailerAccountBalance("", ACCOUNT, SharedPrefs.getStringValue("AuthToken", app),
                PIN, 10, "10", "d").execute().body().getData().get(0).getProduct1_point();
    }

    /** A new customer is stored on the server for a point, then UpdateCustomerActivity leads to signature and QR code; a second customer with the same IMEI gets the server's refusal. */
    @Test
    public void addCustomer() throws Exception {
        signIn(true);
        AddCustomerActivity a = screen("0", null);
        fill(a, "Neha Rao", "9000000009", "neha@example.com", I1, I2);
        a.findViewById(R.id.Submit).performClick();
        // Submit sends the registration asynchronously, and the screen only finishes once the
        // server accepts it, so waiting for isFinishing waits for the answer.
        waitFor(a::isFinishing);
        // The account starts at 5 after signIn, as DashboardTest shows, so one registration leaves
        // 4.
        assertEquals("4", points());
        // The finished screen's next intent carries the id 504 that the server gave the new
        // customer.
        Intent u = next(a);
        assertEquals("504", u.getStringExtra("CustomerID"));
        assertEquals(I1 + I2 + "00", u.getStringExtra("IMEI") + u.getStringExtra("IMEI2") + u.getStringExtra("app_type") + u.getStringExtra("status"));
        // The follow-up screen is built from that exact intent, so its buttons see the same
        // CustomerID, IMEIs, app_type and status.
        Activity up = open(u);
        assertTrue(up instanceof UpdateCustomerActivity);
        up.findViewById(R.id.CustomerSignature).performClick();
        Intent s = next(up);
        assertEquals(SignatureCustomerActivity.class.getName(), s.getComponent().getClassName());
        assertEquals(1, s.getIntExtra("SignatureFlag", 0));
        // Unlike an edit result, the signature request carries no Flag extra.
        assertFalse(s.hasExtra("Flag"));
        assertEquals("504" + I1 + I2 + "00", s.getStringExtra("CustomerID") + s.getStringExtra("IMEI") + s.getStringExtra("IMEI2")
                + s.getStringExtra("app_type") + s.getStringExtra("status"));
        up.findViewById(R.id.QRCode).performClick();
        Intent q = next(up);
        assertEquals(GenerateCodeActivity.class.getName(), q.getComponent().getClassName());
        // The QR code intent is checked for CustomerID, both IMEIs and app_type "0" only.
        assertEquals("504" + I1 + I2 + "0", q.getStringExtra("CustomerID") + q.getStringExtra("IMEI") + q.getStringExtra("IMEI2") + q.getStringExtra("app_type"));

        AddCustomerActivity again = screen("0", null);
        // The new IMEI goes in the first slot and I1 in the second, so the duplicate check must
        // cover the second slot too.
        fill(again, "Other", "9000000010", "o@example.com", "354444444444443", I1);
        again.findViewById(R.id.Submit).performClick();
        waitFor(() -> ("IMEI " + I1 + " is already registered").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // After the refusal the Submit button is shown again, so the form can be sent once more.
        assertEquals(View.VISIBLE, shown(again, R.id.Submit));
        // A refused registration takes no point: the balance is still 4.
        assertEquals("4", points());
    }

    /** Each validation message in order, none of them calling the server. */
    @Test
    public void validation() {
        // No signIn is done, so every step has to be rejected locally before any server call. Type
        // "2" shows the serial field, which the last step needs.
        AddCustomerActivity a = screen("2", null);
        // Each row gets one field further than the row before, and row k expects messages[k]. For
        // example, "12345" fails as a wrong mobile number, "bad" as an e-mail, an empty second
        // IMEI gives the scan message again, and equal IMEIs give IMEINumberDifferent.
        String[][] steps = {{"", "", "", "", ""}, {"N", "", "", "", ""}, {"N", "12345", "", "", ""}, {"N", "9000000009", "bad", "", ""},
                {"N", "9000000009", "n@x.com", "", ""}, {"N", "9000000009", "n@x.com", I1, ""}, {"N", "9000000009", "n@x.com", I1, I1},
                {"N", "9000000009", "n@x.com", I1, I2}};
        int[] messages = {R.string.EnterFullName, R.string.EnterMobileNumber, R.string.EnterCorrectMobileNumber, R.string.EnterValidEmailAddress,
                R.string.ScanIMEINumberBarcode, R.string.ScanIMEINumberBarcode, R.string.IMEINumberDifferent, R.string.EnterSerialNumber};
        for (int k = 0; k < steps.length; k++) {
            String[] f = steps[k];
            fill(a, f[0], f[1], f[2], f[3], f[4]);
            // After reset the latest toast is null, so a step that shows no toast fails instead of
            // matching the message left by the step before.
            ShadowToast.reset();
            a.findViewById(R.id.Submit).performClick();
            assertEquals(a.getString(messages[k]), ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, shown(a, R.id.Submit));
        }
    }

    /** The app_type rules: "1" shows the ZTE choice with With ZTE checked, "2" the serial field and the other background, "0" neither; a record's type wins over the intent's. */
    @Test
    public void appTypes() {
        Activity zero = screen("0", null), one = screen("1", null), two = screen("2", null);
        // The intent says type "0" but the record says '2', so this screen shows what happens when
        // the record's type is used.
        Activity rec = screen("0", "{id:'503',fullname:'J',app_type:'2',serial_number:'F2LXK0ABCD12'}");
        assertEquals(View.GONE, shown(zero, R.id.radioGroupForZte));
        assertEquals(View.GONE, shown(zero, R.id.SerialNumberLayout));
        assertEquals(View.VISIBLE, shown(one, R.id.radioGroupForZte));
        assertTrue(checked(one, R.id.rdbWithZTE));
        assertEquals(View.GONE, shown(one, R.id.SerialNumberLayout));
        for (Activity a : new Activity[] {two, rec}) {
            assertEquals(View.VISIBLE, shown(a, R.id.SerialNumberLayout));
            assertEquals(View.GONE, shown(a, R.id.radioGroupForZte));
            // getCreatedFromResId shows which drawable resource the background was inflated from.
            assertEquals(R.drawable.add_customer_iphone,
                    shadowOf(a.findViewById(R.id.add_customer_background).getBackground()).getCreatedFromResId());
        }
        assertEquals("F2LXK0ABCD12", text(rec, R.id.SerialNumber));
        // Type "0" sets no background at all.
        assertNull(zero.findViewById(R.id.add_customer_background).getBackground());
    }

    /** An edit fills the form from the record by its type and an update returns RESULT_OK with Flag true. */
    @Test
    public void editCustomer() throws Exception {
        signIn(true);
        // This type '1' record has zteStatus '1' and serial_number set to the string 'null'.
        AddCustomerActivity a = screen("0", "{id:'502',fullname:'Meena Shah',email:'meena@example.com',mobile:'9000000002',"
                + "imei_slot1:'352222222222221',imei_slot2:'352222222222222',serial_number:'null',app_type:'1',zteStatus:'1'}");
        // The expected text ends with the two IMEIs, so the serial field must be empty: the 'null'
        // string is not shown.
        assertEquals("Meena Shah9000000002meena@example.com352222222222221352222222222222", text(a, R.id.Fullname) + text(a, R.id.Mobile)
                + text(a, R.id.Email) + text(a, R.id.ScanIMEI1) + text(a, R.id.ScanIMEI2) + text(a, R.id.SerialNumber));
        assertTrue(checked(a, R.id.MobiShield3) && checked(a, R.id.rdbWithZTE));
        assertEquals(View.VISIBLE, shown(a, R.id.radioGroup));
        assertEquals(View.GONE, shown(a, R.id.SerialNumberLayout));
        ((TextView) a.findViewById(R.id.Fullname)).setText("Meena S");
        // Only the name is changed before the update is submitted.
        a.findViewById(R.id.Submit).performClick();
        waitFor(a::isFinishing);
        ShadowActivity s = shadowOf(a);
        // The edit ends with RESULT_OK and Flag true in the result intent.
        // DashboardTest.navigation delivers that result to the dashboard.
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertTrue(s.getResultIntent().getBooleanExtra("Flag", false));
        // An edit costs no point: the balance stays at the 5 the account has after signIn.
        assertEquals("5", points());
    }

    /** Scan, Scan2 and Scan3 ask for CAMERA then READ_MEDIA_IMAGES, open ScanEmiActivity, and its IMEI result fills their field; a refusal ends the scan. */
    @Test
    public void scan() {
        AddCustomerActivity a = screen("2", null);
        ShadowActivity s = shadowOf(a);
        int[] buttons = {R.id.Scan, R.id.Scan2, R.id.Scan3}, fields = {R.id.ScanIMEI1, R.id.ScanIMEI2, R.id.SerialNumber};
        for (int k = 0; k < 3; k++) {
            // Both permissions are denied again before each button, so every round has to ask for
            // both of them afresh.
            shadowOf(app).denyPermissions(CAMERA, READ_MEDIA_IMAGES);
            a.findViewById(buttons[k]).performClick();
            for (String p : new String[] {CAMERA, READ_MEDIA_IMAGES}) {
                // The permissions are asked for one at a time, CAMERA first. Robolectric records
                // each request as an activity started for result with no component.
                assertArrayEquals(new String[] {p}, s.getLastRequestedPermission().requestedPermissions);
                Intent asked = s.getNextStartedActivityForResult().intent;
                assertNull(asked.getComponent());
                // The grant is answered with the request-permissions extras; result 0 is
                // PERMISSION_GRANTED.
                shadowOf(app).grantPermissions(p);
                s.receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        new String[] {p}).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {0}));
            }
            // Only once both permissions are granted is the scan screen started for result.
            ShadowActivity.IntentForResult f = s.getNextStartedActivityForResult();
            assertEquals(ScanEmiActivity.class.getName(), f.intent.getComponent().getClassName());
            // Each round returns a different IMEI ("350000", "350001", "350002"), so a result
            // written into the wrong field would show up.
            s.receiveResult(f.intent, Activity.RESULT_OK, new Intent().putExtra("IMEI", "35000" + k));
            assertEquals("35000" + k, text(a, fields[k]));
        }
        // Only CAMERA is denied; READ_MEDIA_IMAGES is still granted from the last round. The
        // answer -1 is PERMISSION_DENIED.
        shadowOf(app).denyPermissions(CAMERA);
        a.findViewById(R.id.Scan).performClick();
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra(
                PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {CAMERA}).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {-1}));
        assertNull("a refused permission is not asked for again", s.getNextStartedActivityForResult());
    }
}
