package com.fentalix.mobigen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.fentalix.mobigen.activity.GenerateCodeActivity;
import com.fentalix.mobigen.api.RetrofitClient3;
import com.fentalix.mobigen.api.RetrofitClient5;
import com.fentalix.mobigen.api.apple.AppleQRPost;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

/** GenerateCodeActivity draws the QR code each customer type calls for. */
public class QrCodeTest extends AppTest {

    /** Opens the screen with UpdateCustomerActivity's extras and returns it once a QR image is shown. */
    private Activity show(String id, String type) throws Exception {
        signIn(true);
        Intent i = new Intent(app, GenerateCodeActivity.class).putExtra("CustomerID", id)
                .putExtra("IMEI", "351").putExtra("IMEI2", "352").putExtra("app_type", type);
        Activity a = Robolectric.buildActivity(GenerateCodeActivity.class, i).setup().get();
        waitFor(() -> ((ImageView) a.findViewById(R.id.iv_QrCode_others)).getDrawable() != null);
        return a;
    }

    /** Closing the screen while the code is still awaited takes its progress dialog down. */
    @Test
    public void closingWhileWaitingDismissesDialog() throws Exception {
        signIn(true);
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("mobigen.backend", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            ActivityController<GenerateCodeActivity> c = Robolectric.buildActivity(GenerateCodeActivity.class,
                    new Intent(app, GenerateCodeActivity.class).putExtra("CustomerID", "501")).setup();
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            c.pause().stop().destroy();
            assertFalse(d.isShowing());
        }
    }

    /** The text of the QR code in the screen's image. */
    private static String qr(Activity a) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_QrCode_others)).getDrawable()).getBitmap();
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    /** Type "0": the QR holds the provisioning text the emm/ server gives for the customer. */
    @Test
    public void type0ShowsServerQrText() throws Exception {
        Activity a = show("501", "0");
        String text = qr(a);
        assertEquals(RetrofitClient3.getPostService().generate_code("", ACCOUNT, PIN, "501", "10", "k")
                .execute().body().getQrcode(), text);
        assertTrue(text.contains("\"customer_id\":\"501\""));
        assertEquals(View.GONE, a.findViewById(R.id.Share).getVisibility());
    }

    /** Type "1": the QR holds "IMEI,IMEI2" from the extras; Share opens a chooser over a text share. */
    @Test
    public void type1ShowsImeisAndShares() throws Exception {
        Activity a = show("502", "1");
        assertEquals("351,352", qr(a));
        View share = a.findViewById(R.id.Share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** Type "2": the QR holds the Apple registration URL built from the micromdm/ server's number and code. */
    @Test
    public void type2ShowsAppleRegistrationUrl() throws Exception {
        Activity a = show("503", "2");
        AppleQRPost p = RetrofitClient5.getPostService().generate_code("", ACCOUNT, PIN, "503", "k").execute().body();
        assertEquals("https://backend.example/micromdm/mdm_server/" + p.getRegistration_no() + "/" + p.getGenerate_code(), qr(a));
        assertEquals(View.GONE, a.findViewById(R.id.Share).getVisibility());
    }
}
