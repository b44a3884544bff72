/*
 * Lets the user draw on a SignaturePad, clear it, or save it as a PNG in the app's private files
 * directory, named after the "IMEI" extra. After a successful write it returns the file's absolute
 * path with RESULT_OK and finishes. An empty pad or a failed write shows a toast and keeps the
 * screen open.
 */
package com.fentalix.mobigen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.fentalix.mobigen.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a signature and saves it as "IMEI extra".png in the files directory. The file's absolute
 * path goes back under "SignatureImagePath" with RESULT_OK.
 */
public class TakeSignatureActivity extends AppCompatActivity {

    private SignaturePad signature_pad;
    private AppCompatButton Clear, Save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_signature);
        signature_pad = findViewById(R.id.signature_pad);
        Clear = findViewById(R.id.Clear);
        Save = findViewById(R.id.Save);

        Clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signature_pad.clear();
            }
        });

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An untouched or cleared pad is refused here, so a blank image is never written.
                if (signature_pad.isEmpty()) {
                    Toast.makeText(TakeSignatureActivity.this, getString(R.string.NoSignatureDrawn), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The file name comes from the caller's "IMEI" extra, so IMEI 356938035643809
                // gives 356938035643809.png. Saving again for the same IMEI overwrites the earlier
                // file.
                File file = new File(getFilesDir(), getIntent().getStringExtra("IMEI") + ".png");
                // try-with-resources closes the stream even when compress or the write throws. The
                // quality of 100 is ignored for PNG, which is lossless.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    signature_pad.getSignatureBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    Toast.makeText(TakeSignatureActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("SignatureImagePath", file.getAbsolutePath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
