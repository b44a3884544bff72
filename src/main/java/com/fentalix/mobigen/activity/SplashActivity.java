package com.fentalix.mobigen.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fentalix.mobigen.util.SharedPrefs;

/**
 * Launcher. Opens the dashboard when a signed-in session is stored (AccountID and OTP_VERIFY),
 * the login screen otherwise, and closes itself.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
        if (!AccountID.isEmpty() && SharedPrefs.isBooleanSet(getApplicationContext(), "OTP_VERIFY")) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
