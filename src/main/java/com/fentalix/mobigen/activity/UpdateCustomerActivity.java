/*
 * Reads the customer's ID, both IMEIs, app type and status from its launch intent, and shows the
 * ID. Its two buttons forward those values. SignatureCustomerActivity gets all five plus
 * SignatureFlag 1 and an empty product_price, and GenerateCodeActivity gets all of them except
 * status. The values are captured once in onCreate and reused by both listeners.
 */
package com.fentalix.mobigen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.fentalix.mobigen.R;

/**
 * Shown after a customer is registered. Hands the customer on to the signature screen and to the
 * QR code screen.
 */
public class UpdateCustomerActivity extends AppCompatActivity {

    private TextView CustomerID;
    private AppCompatButton CustomerSignature, QRCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_customer);
        // getStringExtra returns null for any extra the caller did not put, and that null is
        // forwarded unchanged.
        String customerID = getIntent().getStringExtra("CustomerID");
        String IMEI = getIntent().getStringExtra("IMEI");
        String IMEI2 = getIntent().getStringExtra("IMEI2");
        String app_type = getIntent().getStringExtra("app_type");
        String status = getIntent().getStringExtra("status");

        CustomerID = findViewById(R.id.CustomerID);
        CustomerSignature = findViewById(R.id.CustomerSignature);
        QRCode = findViewById(R.id.QRCode);
        CustomerID.setText(customerID);

        CustomerSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateCustomerActivity.this, SignatureCustomerActivity.class);
                intent.putExtra("CustomerID", customerID);
                intent.putExtra("IMEI", IMEI);
                intent.putExtra("IMEI2", IMEI2);
                intent.putExtra("app_type", app_type);
                intent.putExtra("status", status);
                // SignatureFlag 1 differs from ProfileActivity, which opens the same screen with a
                // "Flag" extra of 0 and no customer data.
                intent.putExtra("SignatureFlag", 1);
                // product_price is sent as an empty string rather than left out.
                intent.putExtra("product_price", "");
                startActivity(intent);
            }
        });

        QRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UpdateCustomerActivity.this, GenerateCodeActivity.class);
                intent.putExtra("CustomerID", customerID);
                intent.putExtra("IMEI", IMEI);
                intent.putExtra("IMEI2", IMEI2);
                // status is not forwarded to the QR screen.
                intent.putExtra("app_type", app_type);
                startActivity(intent);
            }
        });
    }
}
