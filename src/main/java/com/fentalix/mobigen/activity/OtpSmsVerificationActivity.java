package com.fentalix.mobigen.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Step after the device is validated. No SMS or OTP service is named, so it goes straight on to
 * the dashboard, whose SetMPinDialog registers the PIN and sets OTP_VERIFY.
 */
public class OtpSmsVerificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
