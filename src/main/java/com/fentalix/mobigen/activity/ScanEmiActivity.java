/*
 * Hosts a DecoratedBarcodeView that decodes a single barcode, hands its text back to the caller
 * under "IMEI" and then finishes. The camera runs only between onResume and onPause.
 */
package com.fentalix.mobigen.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentalix.mobigen.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Scans one barcode with the camera and returns its text under "IMEI" with RESULT_OK. Back
 * returns RESULT_CANCELED.
 */
public class ScanEmiActivity extends AppCompatActivity {

    private DecoratedBarcodeView barcode_scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_emi);
        barcode_scanner = findViewById(R.id.barcode_scanner);
        // decodeSingle fires this callback for the first decoded barcode only, so the result is
        // set and the activity is closed once.
        barcode_scanner.decodeSingle(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                Intent intent = new Intent();
                intent.putExtra("IMEI", result.getText());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scanner releases the camera in onPause and reopens it here, so the camera is held
        // only while this screen is in front.
        barcode_scanner.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcode_scanner.pause();
    }
}
