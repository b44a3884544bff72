/*
 * Displays the retailer name and number saved in SharedPrefs under "Fullname" and
 * "RETAILER_NUMBER", and its button opens SignatureCustomerActivity with a Flag extra of 0.
 */
package com.fentalix.mobigen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.fentalix.mobigen.R;
import com.fentalix.mobigen.util.SharedPrefs;

/**
 * Shows the stored retailer name and number, and opens the retailer signature screen.
 */
public class ProfileActivity extends AppCompatActivity {

    private TextView Fullname, RetailerNumber;
    private AppCompatButton RetailerSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Fullname = findViewById(R.id.Fullname);
        RetailerNumber = findViewById(R.id.RetailerNumber);
        RetailerSignature = findViewById(R.id.RetailerSignature);
        // Both values are read once in onCreate, so a value stored while the screen is open
        // appears only when the activity is created again.
        Fullname.setText(SharedPrefs.getStringValue("Fullname", getApplicationContext()));
        RetailerNumber.setText(SharedPrefs.getStringValue("RETAILER_NUMBER", getApplicationContext()));

        RetailerSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProfileActivity.this, SignatureCustomerActivity.class);
                // Flag 0 is the only extra sent. Unlike the call from UpdateCustomerActivity,
                // which sends SignatureFlag 1, this one carries no customer ID or IMEI extras.
                intent.putExtra("Flag", 0);
                startActivity(intent);
            }
        });
    }
}
