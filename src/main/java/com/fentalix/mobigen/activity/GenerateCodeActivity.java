/*
 * Shows a QR code for one of three product types chosen by the "app_type" intent extra. Type "1"
 * builds the code on the device from the two IMEI extras and turns on a share button. Type "2" and
 * every other value first ask a remote service through Retrofit for the code's content, and draw
 * it only when the response reports success. All three renderers draw the same way: they copy a
 * ZXing bit matrix pixel by pixel into a bitmap shown in one image view. The progress dialog and
 * the pending request are kept in fields so that onDestroy can dismiss and cancel them, and the
 * failure callbacks then stay silent.
 */
package com.fentalix.mobigen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.fentalix.mobigen.R;
import com.fentalix.mobigen.api.QRPost;
import com.fentalix.mobigen.api.RetrofitClient3;
import com.fentalix.mobigen.api.RetrofitClient5;
import com.fentalix.mobigen.api.apple.AppleQRPost;
import com.fentalix.mobigen.util.CommonUtil;
import com.fentalix.mobigen.util.SharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenerateCodeActivity extends AppCompatActivity {

    private ActionBar actionBar;
    private CommonUtil commonUtil;
    /**
     * Created by whichever request method runs. It stays null for type "1", which makes no
     * request, so each dismiss checks for null first.
     */
    private ProgressDialog pDialog;
    /** The code request in flight, cancelled when the screen is destroyed. */
    private Call<?> call;
    /**
     * The empty defaults let the equals checks and the IMEI join work when an extra is absent.
     * CustomerID has no default, so it stays null without its extra and is sent and logged as
     * null.
     */
    private String app_type = "", CustomerID,IMEI = "",IMEI2 = "";
    /**
     * Read from shared preferences in onCreate and sent with each remote code request.
     */
    private String AccountID = "", MPIN = "";
    private TextView tv_qrCode;
    private ImageView iv_QrCode_others;
    private AppCompatButton Share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_code);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        actionBar = getSupportActionBar();
        // The up arrow is handled in onOptionsItemSelected, which finishes the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        CustomerID = getIntent().getStringExtra("CustomerID");
        if (getIntent().hasExtra("app_type")) {
            app_type = getIntent().getStringExtra("app_type");
        }
        if (getIntent().hasExtra("IMEI")) {
            IMEI= getIntent().getStringExtra("IMEI");
        }
        if (getIntent().hasExtra("IMEI2")) {
            IMEI2= getIntent().getStringExtra("IMEI2");
        }

        tv_qrCode = findViewById(R.id.tv_qrCode);
        iv_QrCode_others = findViewById(R.id.iv_QrCode_others);
        Share = findViewById(R.id.Share);




        // Only the literal values "1" and "2" pick their own branch, and anything else, including
        // the empty default, takes the generic request path. The views are bound above first
        // because every branch writes to them.
        if (app_type.equals("1")) {
            loadUI2(IMEI,IMEI2);
            loadShare();
            tv_qrCode.setText(getString(R.string.QRCodeTitle)+" "+getString(R.string.Product2));
            Share.setVisibility(View.VISIBLE);
        } else if (app_type.equals("2")) {
            generate_code_apple();
            tv_qrCode.setText(getString(R.string.QRCodeTitle)+" "+getString(R.string.Product3));
            Share.setVisibility(View.GONE);
        } else {
            generate_code();
            tv_qrCode.setText(getString(R.string.QRCodeTitle)+" "+getString(R.string.Product1));
            Share.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the share button to a plain-text send chooser that carries a fixed download link. It
     * is called only for type "1", the one branch that shows the button.
     */
    private void loadShare() {

        Share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TITLE, "Download this App");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://apps.example/upload/apk/app.apk");
                startActivity(Intent.createChooser(sendIntent, "Share Using"));
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super keeps the dialog window from outliving the activity. Cancelling
        // makes Retrofit deliver onFailure with isCanceled true, and both failure callbacks return
        // early on that.
        if (pDialog != null) {
            pDialog.dismiss();
        }
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Asks the first remote client for QR content for CustomerID and passes it to loadUI on
     * success. The dialog can't be cancelled by the user, so it stays up until a callback or the
     * outer catch dismisses it.
     */
    private void generate_code() {
        try {
            pDialog = new ProgressDialog(this);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setMessage(getResources().getString(R.string.GeneratingQRCode));
            pDialog.show();

            Log.e("CustomerID", "CustomerID: " + CustomerID);

            Call<QRPost> call = RetrofitClient3.getPostService().generate_code("", AccountID, MPIN, CustomerID, "10", "YOUR_API_KEY");
            // Stored before enqueue so that onDestroy can cancel the request while it is still in
            // flight.
            this.call = call;
            call.enqueue(new Callback<QRPost>() {
                @Override
                public void onResponse(Call<QRPost> call, Response<QRPost> response) {
                    try {
                        // Dismissed before anything else so that every branch below, including the
                        // catch, leaves the screen usable.
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        Log.e("CustomerID", String.valueOf(response.isSuccessful()));
                        Log.e("CustomerID", response.message());
                        if (response.isSuccessful()) {
                            // If body() returns null, the getResponse call throws and the catch
                            // below shows the exception message in a toast.
                            QRPost qrPost = response.body();
                            if (qrPost.getResponse() != null) {
                                Log.e("CustomerID", qrPost.getResponse());
                                Log.e("CustomerID", qrPost.getMessage());
                                // The check ignores case, so "Success" also counts. Any other
                                // value only shows the server's message and draws nothing.
                                if (qrPost.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(GenerateCodeActivity.this, qrPost.getMessage(), Toast.LENGTH_LONG).show();
                                    loadUI(qrPost.getQrcode());
                                } else {
                                    Toast.makeText(GenerateCodeActivity.this, qrPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {

                            Toast.makeText(GenerateCodeActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("CustomerID", "Exception: " + e.getMessage());
                        Toast.makeText(GenerateCodeActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<QRPost> call, Throwable t) {
                    // A cancelled call comes from onDestroy, so no dialog or toast is touched on a
                    // finishing activity.
                    if (call.isCanceled()) {
                        return;
                    }
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.e("CustomerID", "onFailure: " + t.getMessage());
                    Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Log.e("CustomerID", "Exception 1 : " + e.getMessage());
            Toast.makeText(this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns text from the server into a QR image. The text arrives with JSON-style escapes, which
     * are removed before encoding.
     */
    private void loadUI(String QRContent) {

        QRCodeWriter writer = new QRCodeWriter();
        try {
            Log.e("CustomerID", "QRContent : " + QRContent);
            // For example, a\/b becomes a/b, and \"id\" becomes "id", so the encoded text holds
            // plain slashes and quotes.
            QRContent = QRContent.replace("\\/", "/");
            QRContent = QRContent.replace("\\\"", "\"");
            Log.e("CustomerID", "QR : " + QRContent);
            // 512 by 512 is a minimum size. ZXing makes the matrix larger if the code needs more
            // room, which is why the width and height are read back from the matrix.
            BitMatrix bitMatrix = writer.encode(QRContent, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel, which is enough for pure black and white and takes
            // half the memory of ARGB_8888.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Each set module becomes a black pixel and each clear one a white pixel. At
                    // 512 by 512 that is 262,144 setPixel calls.
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            iv_QrCode_others.setImageBitmap(bmp);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the type "1" code on the device from the two identifiers joined by a comma, with no
     * network call. For example, "111" and the default "" give "111,".
     */
    private void loadUI2(String IMEI , String IMEI2) {

        String myCodeText = IMEI+","+IMEI2;
        QRCodeWriter writer = new QRCodeWriter();
        try {
           
            BitMatrix bitMatrix = writer.encode(myCodeText, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            iv_QrCode_others.setImageBitmap(bmp);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as generate_code but uses the second remote client. Its request leaves
     * out the "10" argument, and its response carries a registration number and a code instead of
     * ready QR text.
     */
    private void generate_code_apple() {
        try {
            pDialog = new ProgressDialog(this);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.setMessage(getResources().getString(R.string.GeneratingQRCode));
            pDialog.show();

            Log.e("CustomerID", "CustomerID: " + CustomerID);

            Call<AppleQRPost> call = RetrofitClient5.getPostService().generate_code("", AccountID, MPIN, CustomerID, "YOUR_API_KEY");
            // Replaces the shared field so that onDestroy cancels this request instead.
            this.call = call;
            call.enqueue(new Callback<AppleQRPost>() {
                @Override
                public void onResponse(Call<AppleQRPost> call, Response<AppleQRPost> response) {
                    try {
                        if (pDialog != null && pDialog.isShowing()) {
                            pDialog.dismiss();
                        }
                        if (response.isSuccessful()) {
                            AppleQRPost qrPost = response.body();
                            if (qrPost.getResponse() != null) {
                                if (qrPost.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(GenerateCodeActivity.this, qrPost.getMessage(), Toast.LENGTH_LONG).show();
                                    // Both values are joined into one address by loadUI3 before
                                    // encoding.
                                    loadUI3(qrPost.getRegistration_no(),qrPost.getGenerate_code());
                                } else {
                                    Toast.makeText(GenerateCodeActivity.this, qrPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {

                            Toast.makeText(GenerateCodeActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Log.e("CustomerID", "Exception: " + e.getMessage());
                        Toast.makeText(GenerateCodeActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<AppleQRPost> call, Throwable t) {
                    // As in generate_code, a cancelled call means the screen is being destroyed,
                    // so nothing is shown.
                    if (call.isCanceled()) {
                        return;
                    }
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    Log.e("CustomerID", "onFailure: " + t.getMessage());
                    Toast.makeText(GenerateCodeActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Log.e("CustomerID", "Exception 1 : " + e.getMessage());
            Toast.makeText(this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends the registration number and the code as two path segments to a fixed server address.
     * For example, R1 and C2 end in /R1/C2, and a null value is written as the text null.
     */
    private void loadUI3(String RegistrationNo ,String GenerateCode) {

        String myCodeText = "https://backend.example/micromdm/mdm_server/"+RegistrationNo+"/"+GenerateCode;
        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix bitMatrix = writer.encode(myCodeText, BarcodeFormat.QR_CODE, 512, 512);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            iv_QrCode_others.setImageBitmap(bmp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
