/*
 * Signs a retailer in with two chained requests: a credential check, then a device validation that
 * carries a new random token and device details. The Login button is hidden and a progress row
 * shown from the first request until the second one answers, and each failure path swaps them back
 * so the user can retry. The account id and token are saved to shared preferences only after the
 * server accepts the device. The screen then opens OTP verification and finishes itself. A
 * separate link opens the privacy policy screen.
 */
package com.fentalix.mobigen.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.textfield.TextInputEditText;
import com.fentalix.mobigen.R;
import com.fentalix.mobigen.api.CommonPost;
import com.fentalix.mobigen.api.RetrofitClient;
import com.fentalix.mobigen.api.login.LoginPost;
import com.fentalix.mobigen.util.CommonUtil;
import com.fentalix.mobigen.util.SharedPrefs;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private TextInputEditText UserName, Password;
    private AppCompatButton Login;
    /**
     * Shown with the status text in Message while a request runs, in place of the Login button.
     */
    private LinearLayout progressLayout;
    private CommonUtil commonUtil;
    private TextView Message, privacy_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        UserName = findViewById(R.id.UserName);
        Password = findViewById(R.id.Password);
        Login = findViewById(R.id.Login);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);
        privacy_policy = findViewById(R.id.privacy_policy);
        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked before the fields, so an offline user sees the network
                // message even when the fields are blank.
                if (CommonUtil.isOnline(LoginActivity.this)) {
                    // Only an exactly empty field is rejected. A field of spaces passes and is
                    // sent as it is.
                    if (UserName.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(LoginActivity.this, getString(R.string.EnterUserName), Toast.LENGTH_SHORT).show();
                    } else if (Password.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(LoginActivity.this, getString(R.string.EnterPassword), Toast.LENGTH_SHORT).show();
                    } else {
                        Login(UserName.getText().toString(), Password.getText().toString());
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
                }
            }
        });

        privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the credentials, and when the server reports success with at least one data record,
     * stores the first record's phone and passes that record's account id to ValidateDevice. The
     * progress row isn't cleared on that path, because ValidateDevice's callbacks clear it.
     */
    private void Login(String UserName, String Password) {
        try {
            Message.setText(getString(R.string.PleaseWaitLogging));
            progressLayout.setVisibility(View.VISIBLE);
            // Hiding the button stops a second tap from sending another login while this one is
            // pending.
            Login.setVisibility(View.GONE);
            Call<LoginPost> call = RetrofitClient.getPostService().loginRetailer("", UserName, Password, "10", "YOUR_API_KEY");
            call.enqueue(new Callback<LoginPost>() {
                @Override
                public void onResponse(Call<LoginPost> call, Response<LoginPost> response) {
                    try {


                        if (response.isSuccessful()) {
                            LoginPost loginPost = response.body();
                            if (loginPost.getResponse() != null) {
                                if (loginPost.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(LoginActivity.this, loginPost.getMessage(), Toast.LENGTH_LONG).show();
                                    // Success with a null or empty data list is handled like a
                                    // failure: the message is shown and the button comes back.
                                    if (loginPost.getData() != null && loginPost.getData().size() > 0) {
                                        // The phone is saved at once, before device validation, so
                                        // it stays stored even if validation later fails.
                                        SharedPrefs.setStringValue("RETAILER_NUMBER", loginPost.getData().get(0).getPhone(), getApplicationContext());
                                        ValidateDevice(loginPost.getData().get(0).getAccount_id());
                                    } else {
                                        progressLayout.setVisibility(View.GONE);
                                        Login.setVisibility(View.VISIBLE);
                                        Toast.makeText(LoginActivity.this, loginPost.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    progressLayout.setVisibility(View.GONE);
                                    Login.setVisibility(View.VISIBLE);
                                    Toast.makeText(LoginActivity.this, loginPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                progressLayout.setVisibility(View.GONE);
                                Login.setVisibility(View.VISIBLE);
                                Toast.makeText(LoginActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            Login.setVisibility(View.VISIBLE);
                            Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        progressLayout.setVisibility(View.GONE);
                        Login.setVisibility(View.VISIBLE);
                        Toast.makeText(LoginActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<LoginPost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Login.setVisibility(View.VISIBLE);
                    Toast.makeText(LoginActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            progressLayout.setVisibility(View.GONE);
            Login.setVisibility(View.VISIBLE);
            Toast.makeText(this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Registers this device for AccountID. It sends a new random UUID as the auth token, together
     * with the OS version, model, brand and manufacturer read through CommonUtil.
     */
    private void ValidateDevice(String AccountID) {
        try {
            Message.setText(getString(R.string.PleaseWaitValidating));
            // A new token is made on each attempt and saved only if the server accepts it, so a
            // rejected attempt leaves any stored token unchanged.
            String AuthToken = String.valueOf(UUID.randomUUID());
            String DeviceVersion = "Android " + commonUtil.getDeviceOS();
            String DeviceModel = commonUtil.getDeviceModel();
            String DeviceBrand = commonUtil.getDeviceBrand();
            String DeviceManufacturer = commonUtil.getDeviceManufacturer();
            Call<CommonPost> call = RetrofitClient.getPostService().retailerDeviceValidate("", AccountID, AuthToken, "", DeviceVersion, DeviceModel, DeviceBrand, DeviceManufacturer, "YOUR_API_KEY");
            call.enqueue(new Callback<CommonPost>() {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response) {
                    try {
                        // Restored first, before any branch, so the catch below needs no restore
                        // of its own.
                        progressLayout.setVisibility(View.GONE);
                        Login.setVisibility(View.VISIBLE);
                        if (response.isSuccessful()) {
                            CommonPost commonPost = response.body();
                            if (commonPost.getResponse() != null) {
                                if (commonPost.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(LoginActivity.this, commonPost.getMessage(), Toast.LENGTH_LONG).show();
                                    // AccountID and AuthToken are written only here and together,
                                    // so the stored pair always comes from the same accepted
                                    // attempt.
                                    SharedPrefs.setStringValue("AccountID", AccountID, getApplicationContext());
                                    SharedPrefs.setStringValue("AuthToken", AuthToken, getApplicationContext());
                                    Log.e("RESPONSE", AccountID);
                                    startActivity(new Intent(LoginActivity.this, OtpSmsVerificationActivity.class));
                                    // Finishing takes the login screen off the back stack, so
                                    // going back from OTP verification does not return here.
                                    finish();
                                } else {
                                    Toast.makeText(LoginActivity.this, commonPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(LoginActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(LoginActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t) {
                    progressLayout.setVisibility(View.GONE);
                    Login.setVisibility(View.VISIBLE);
                    Toast.makeText(LoginActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            progressLayout.setVisibility(View.GONE);
            Login.setVisibility(View.VISIBLE);
            Toast.makeText(this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }

    private String getGsfAndroidId() {
        Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
        String ID_KEY = "android_id";
        String params[] = {ID_KEY};
        Cursor c = getContentResolver().query(URI, null, null, params, null);

        if (c == null) {
            return null;
        }

        if (!c.moveToFirst() || c.getColumnCount() < 2) {
            if (!c.isClosed()) {
                c.close();
            }
            return null;
        }

        try {
            String gsfId = Long.toHexString(Long.parseLong(c.getString(1)));

            if (!c.isClosed()) {
                c.close();
            }
            return gsfId;
        } catch (Exception e) {
            if (!c.isClosed()) {
                c.close();
            }
            return null;
        }


    }
}
