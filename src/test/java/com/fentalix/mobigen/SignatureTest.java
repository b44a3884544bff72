package com.fentalix.mobigen;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fentalix.mobigen.activity.SignatureCustomerActivity;
import com.fentalix.mobigen.activity.TakeSignatureActivity;
import com.fentalix.mobigen.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** SignatureCustomerActivity with TakeSignatureActivity, for the retailer and for a customer. */
public class SignatureTest extends AppTest {

    private Activity screen(Intent extras) throws Exception {
        signIn(true);
        return Robolectric.buildActivity(SignatureCustomerActivity.class,
                extras.setClass(app, SignatureCustomerActivity.class)).setup().get();
    }

    /**
     * AddSignature opens TakeSignatureActivity with "IMEI" = name; Save with nothing drawn only toasts; a drawn
     * signature is saved as name.png and its real result handed back to the signature screen.
     */
    private File sign(Activity s, String name) throws Exception {
        s.findViewById(R.id.AddSignature).performClick();
        ShadowActivity.IntentForResult f = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(name, f.intent.getStringExtra("IMEI"));
        Activity t = Robolectric.buildActivity(TakeSignatureActivity.class, f.intent).setup().visible().get();
        View save = t.findViewById(R.id.Save), pad = t.findViewById(R.id.signature_pad);
        save.performClick();
        assertEquals(t.getString(R.string.NoSignatureDrawn), ShadowToast.getTextOfLatestToast());
        assertFalse(t.isFinishing());
        int[] moves = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int k = 0; k < 4; k++) pad.dispatchTouchEvent(MotionEvent.obtain(0, k * 30, moves[k], 20 + k * 40, 20 + k * 25, 0));
        save.performClick();
        assertEquals(RESULT_OK, shadowOf(t).getResultCode());
        Intent data = shadowOf(t).getResultIntent();
        File png = new File(data.getStringExtra("SignatureImagePath"));
        assertEquals(name + ".png", png.getName());
        assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3));
        shadowOf(s).receiveResult(f.intent, RESULT_OK, data);
        return png;
    }

    /** Submit, then "Yes" (the negative slot) of the confirm dialog; waits for the upload and recording to finish the screen. */
    private static void submit(Activity s) {
        s.findViewById(R.id.Submit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(s::isFinishing);
    }

    /** Retailer (Flag 0): Submit unsigned toasts; the drawn PNG is uploaded, recorded, deleted, and the flag set. */
    @Test
    public void retailerSignsAndUploads() throws Exception {
        Activity s = screen(new Intent().putExtra("Flag", 0));
        s.findViewById(R.id.Submit).performClick();
        assertEquals(s.getString(R.string.CustomerSign), ShadowToast.getTextOfLatestToast());
        File png = sign(s, ACCOUNT);
        submit(s);
        assertTrue(SharedPrefs.isBooleanSet(app, "RETAILER_SIGNATURE_UPDATE"));
        assertFalse(png.exists());
    }

    /** Customer with BeforeInactive: the same flow returns RESULT_OK with Flag true to the caller. */
    @Test
    public void customerBeforeInactiveReturnsFlag() throws Exception {
        Activity s = screen(new Intent().putExtra("CustomerID", "501").putExtra("IMEI", "351111111111111")
                .putExtra("SignatureFlag", 1).putExtra("product_price", "").putExtra("BeforeInactive", true));
        sign(s, "351111111111111");
        submit(s);
        assertEquals(RESULT_OK, shadowOf(s).getResultCode());
        assertTrue(shadowOf(s).getResultIntent().getBooleanExtra("Flag", false));
    }

    /** View modes: retailer Flag 2, customer SignatureFlag 2 hide both buttons; BeforeInactive shows them again. */
    @Test
    public void viewModesHideButtons() throws Exception {
        Intent customer = new Intent().putExtra("CustomerID", "501").putExtra("IMEI", "351").putExtra("SignatureFlag", 2);
        Intent[] cases = {new Intent().putExtra("Flag", 2), customer, new Intent(customer).putExtra("BeforeInactive", true)};
        int[] shown = {View.GONE, View.GONE, View.VISIBLE};
        for (int k = 0; k < 3; k++) {
            Activity s = screen(cases[k]);
            assertEquals(shown[k], s.findViewById(R.id.AddSignature).getVisibility());
            assertEquals(shown[k], s.findViewById(R.id.Submit).getVisibility());
        }
    }
}
