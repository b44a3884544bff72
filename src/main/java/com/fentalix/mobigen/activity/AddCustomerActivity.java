/*
 * Collects a customer's name, mobile, email, two IMEI values and, for app type "2", a serial
 * number, then sends them to a create or update endpoint through RetrofitClient. onCreate reads
 * the EDIT flag and app_type from the launching intent and, in edit mode, fills the form from a
 * serialized CustomerResult. Each scan button records its target field in scanButton and calls
 * getPermission, which requests missing permissions one at a time and then starts ScanEmiActivity
 * with a request code that onActivityResult uses to choose the field to fill. Submit checks the
 * fields in a fixed order and calls AddCustomer, whose callback either opens
 * UpdateCustomerActivity for a new customer or returns RESULT_OK to the caller after an edit.
 */
package com.fentalix.mobigen.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fentalix.mobigen.R;
import com.fentalix.mobigen.api.RetrofitClient;
import com.fentalix.mobigen.api.customer.CustomerResult;
import com.fentalix.mobigen.api.registration.RegisterPost;
import com.fentalix.mobigen.util.CommonUtil;
import com.fentalix.mobigen.util.SharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCustomerActivity extends AppCompatActivity {

    private EditText Fullname, Email, Mobile, ScanIMEI1, ScanIMEI2, SerialNumber;
    private AppCompatButton Scan, Scan2, Scan3, Submit;
    private RelativeLayout add_customer_background;
    private LinearLayout progressLayout, SerialNumberLayout;
    private RadioButton MobiShield, MobiShield3, rdbWithZTE, rdbWithoutZTE;
    private TextView Message, text;
    private RadioGroup radioGroup, radioGroupForZte;
    private ImageView back;
    /**
     * These start empty and are reread from SharedPrefs on every AddCustomer call, so the stored
     * values at submit time are the ones sent.
     */
    private String MPIN = "", AccountID = "", AuthToken = "";
    /**
     * Each scan uses its own request code so onActivityResult can route the result.
     */
    private static final int REQUEST_CODE_IMEI1 = 10, REQUEST_CODE_IMEI2 = 11, REQUEST_CODE_SERIAL_NUMBER = 12;
    /**
     * Set only in edit mode, from the "CustomerDetails" extra; it stays null when adding, which
     * the ZTE default below checks for.
     */
    private CustomerResult customerDetails;
    /**
     * Decides the title, whether the form is prefilled, which endpoint AddCustomer calls and where
     * the screen goes after success.
     */
    private boolean EDIT = false;
    private CommonUtil commonUtil;
    /**
     * 1 targets IMEI1 and 2 targets IMEI2; any other value, including the 3 set by Scan3, makes
     * getPermission open the serial number scan. A permission grant re-enters getPermission, which
     * reads this field again, so it must be set before the permission chain starts.
     */
    private int scanButton = 0;
    /**
     * "0" and "1" match the MobiShield and MobiShield3 radio buttons, and "2" shows the serial
     * number field and the alternate background. It starts as "0", may be replaced by the intent
     * extra, then in edit mode by the stored customer's type, then on submit by the checked radio
     * button.
     */
    private String app_type = "0";
    /**
     * These permission request codes are separate from the scan request codes 10 to 12, so the two
     * callbacks never confuse each other's results.
     */
    private final int PERMISSION_REQUEST_CAMERA = 101;
    private final int PERMISSION_REQUEST_WRITE_STORAGE = 102;
    private final int PERMISSION_REQUEST_READ_STORAGE = 103;
    private final int PERMISSION_REQUEST_MEDIA_FILE = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        commonUtil=new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());
        text = findViewById(R.id.text);

        // Without the extra the screen runs in add mode.
        EDIT = getIntent().getBooleanExtra("EDIT", false);
        // Without this extra app_type keeps its default "0".
        if (getIntent().hasExtra("app_type")) {
            app_type = getIntent().getStringExtra("app_type");
        }
        if (EDIT)
            text.setText(getString(R.string.edit_customer));
        else
            text.setText(getString(R.string.add_customer));

        back = findViewById(R.id.back);
        Fullname = findViewById(R.id.Fullname);
        Email = findViewById(R.id.Email);
        Mobile = findViewById(R.id.Mobile);
        SerialNumber =findViewById(R.id.SerialNumber);
        SerialNumberLayout = findViewById(R.id.SerialNumberLayout);
        ScanIMEI1 = findViewById(R.id.ScanIMEI1);
        ScanIMEI2 = findViewById(R.id.ScanIMEI2);
        Scan = findViewById(R.id.Scan);
        Scan2 = findViewById(R.id.Scan2);
        Scan3 = findViewById(R.id.Scan3);
        add_customer_background = findViewById(R.id.add_customer_background);
        MobiShield = findViewById(R.id.MobiShield);
        MobiShield3 = findViewById(R.id.MobiShield3);
        radioGroup = findViewById(R.id.radioGroup);
        Submit = findViewById(R.id.Submit);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);

        radioGroupForZte = findViewById(R.id.radioGroupForZte);
        rdbWithZTE = findViewById(R.id.rdbWithZTE);
        rdbWithoutZTE = findViewById(R.id.rdbWithoutZTE);

        // In edit mode the radio group starts visible; the stored type below may hide it again.
        if (EDIT) {
            radioGroup.setVisibility(View.VISIBLE);
            Bundle bundle = getIntent().getExtras();
            customerDetails = (CustomerResult) bundle.getSerializable("CustomerDetails");
            Fullname.setText(customerDetails.getFullname());
            Email.setText(customerDetails.getEmail());
            Mobile.setText(customerDetails.getMobile());
            ScanIMEI1.setText(customerDetails.getImei_slot1());

            // Stored values may be a Java null, the literal text "null" in any letter case, or
            // empty; all three leave the field blank. For example, a slot 2 value of "NULL" leaves
            // ScanIMEI2 empty.
            if (customerDetails.getImei_slot2() != null && !customerDetails.getImei_slot2().equalsIgnoreCase("null") && !customerDetails.getImei_slot2().isEmpty())
                ScanIMEI2.setText(customerDetails.getImei_slot2());
            if (customerDetails.getSerial_number() != null && !customerDetails.getSerial_number().equalsIgnoreCase("null") && !customerDetails.getSerial_number().isEmpty())
                SerialNumber.setText(customerDetails.getSerial_number());
            // A stored type outside "0", "1" and "2" still replaces app_type but leaves the radio
            // group visible with neither button checked here.
            if (customerDetails.getApp_type() != null && !customerDetails.getApp_type().equalsIgnoreCase("null") && !customerDetails.getApp_type().isEmpty()) {
                app_type = customerDetails.getApp_type();
                if(customerDetails.getApp_type().equals("2")){
                    radioGroup.setVisibility(View.GONE);
                    SerialNumberLayout.setVisibility(View.VISIBLE);
                    add_customer_background.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.add_customer_iphone));
                } else if (customerDetails.getApp_type().equals("0")) {
                    radioGroup.setVisibility(View.VISIBLE);
                    SerialNumberLayout.setVisibility(View.GONE);
                    MobiShield.setChecked(true);
                }else if (customerDetails.getApp_type().equals("1")) {
                    radioGroup.setVisibility(View.VISIBLE);
                    SerialNumberLayout.setVisibility(View.GONE);
                    MobiShield3.setChecked(true);
                }
            }
        } else{
            // In add mode the product type comes only from the intent, so the MobiShield choice is
            // hidden.
            radioGroup.setVisibility(View.GONE);
            if(app_type.equals("2")) {
                SerialNumberLayout.setVisibility(View.VISIBLE);
                add_customer_background.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.add_customer_iphone));
            }else{
                SerialNumberLayout.setVisibility(View.GONE);
            }
        }

        // This listener is set after the edit-mode setChecked calls, so those first checks do not
        // run it; the app_type test below sets the starting ZTE visibility instead.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The ZTE choice is only shown for MobiShield 3
            if (checkedId == MobiShield3.getId()) {
                radioGroupForZte.setVisibility(View.VISIBLE);
            } else {
                radioGroupForZte.setVisibility(View.GONE);
            }
        });

        if (app_type.equalsIgnoreCase("1")){ //Only for MobiShield 3

            // "Without ZTE" is chosen only when a stored customer has a ZTE status that is not
            // "1". For example, status "0" selects without, while adding (customerDetails null) or
            // a null status selects with.
            if (customerDetails != null && customerDetails.getZteStatus() != null && !customerDetails.getZteStatus().equalsIgnoreCase("1")) {
                rdbWithoutZTE.setChecked(true);
            } else {
                rdbWithZTE.setChecked(true);
            }

        } else {
            // The ZTE group is hidden here, yet submit still sends "1" whenever rdbWithZTE is
            // checked, whether or not the group is visible.
            radioGroupForZte.setVisibility(View.GONE);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection check comes first, so an offline tap shows only that message. The
                // field checks then run in order, and the first failure shows its message and
                // returns without sending anything.
                if (CommonUtil.isOnline(AddCustomerActivity.this)) {
                    if (Fullname.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(AddCustomerActivity.this, getString(R.string.EnterFullName), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Mobile.getText().toString().trim().equalsIgnoreCase("")) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.EnterMobileNumber), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (Mobile.getText().toString().trim().length() < 10) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.EnterCorrectMobileNumber), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (!commonUtil.validateEmail(Email.getText().toString().trim())) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.EnterValidEmailAddress), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (ScanIMEI1.getText().toString().trim().equalsIgnoreCase("")) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.ScanIMEINumberBarcode), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (ScanIMEI2.getText().toString().trim().equalsIgnoreCase("")) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.ScanIMEINumberBarcode), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (ScanIMEI2.getText().toString().trim().equals(ScanIMEI1.getText().toString().trim())) {
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.IMEINumberDifferent), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // In edit mode a stored type of "2" is kept whatever the radio buttons show,
                    // since they are hidden for it; otherwise the checked button picks "1" or "0".
                    // In add mode app_type keeps the value from the intent.
                    if (EDIT && "2".equals(customerDetails.getApp_type())){
                        app_type = "2";
                    }else if (EDIT && MobiShield3.isChecked()) {
                        app_type = "1";
                    } else if (EDIT && MobiShield.isChecked()) {
                        app_type = "0";
                    }
                    // The serial number is required only for type "2"; other types still send the
                    // field's trimmed text, which is empty unless something was entered.
                    if (app_type.equals("2") && SerialNumber.getText().toString().trim().equalsIgnoreCase("")){
                        Submit.setEnabled(true);
                        Toast.makeText(AddCustomerActivity.this, getResources().getString(R.string.EnterSerialNumber), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The name is passed untrimmed while the other text fields are trimmed; the
                    // ZTE flag becomes "1" or "0" from the radio button.
                    AddCustomer(Fullname.getText().toString(),
                            Mobile.getText().toString().trim(),
                            Email.getText().toString().trim(),
                            ScanIMEI1.getText().toString().trim(),
                            ScanIMEI2.getText().toString().trim(),
                            app_type,
                            SerialNumber.getText().toString().trim(),
                            rdbWithZTE.isChecked() ? "1" : "0");
                } else {
                    Toast.makeText(AddCustomerActivity.this, getString(R.string.NoInternetConnection), Toast.LENGTH_LONG).show();
                }
            }
        });

        Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each scan button stores its target before getPermission, because the permission
                // callback may call getPermission again later and must still find the right field.
                scanButton = 1;
                getPermission();
            }
        });
        Scan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanButton = 2;
                getPermission();
            }
        });
        Scan3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanButton = 3;
                getPermission();
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A granted result for any of the four request codes re-enters getPermission, so the next
        // missing permission is asked for, or the scanner opens once all are held. A refused or
        // cancelled request ends the scan, so the same permission is not asked for again at once.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == PERMISSION_REQUEST_CAMERA) {
            getPermission();
        } else if (requestCode == PERMISSION_REQUEST_MEDIA_FILE) {
            getPermission();
        } else if (requestCode == PERMISSION_REQUEST_READ_STORAGE) {
            getPermission();
        }else if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE) {
            getPermission();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * On API 33 (TIRAMISU) and above the chain needs CAMERA, then READ_MEDIA_IMAGES; below it
     * needs CAMERA, READ_EXTERNAL_STORAGE, then WRITE_EXTERNAL_STORAGE. Each call requests at most
     * the first missing one. On API 33 with nothing granted, a tap requests CAMERA (101); granting
     * it re-enters here and requests READ_MEDIA_IMAGES (104); granting that opens the scanner on
     * the third pass.
     */
    private void getPermission() {

        // All four states are read on every call, but each branch looks only at the ones its
        // Android version needs.
        int cameraPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);

        int mediaFilePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_MEDIA_IMAGES);

        int readStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        int writeStoragePermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                if (mediaFilePermission == PackageManager.PERMISSION_GRANTED) {
                    if (scanButton == 1) {
                        loadScanIMEI1();
                    } else if (scanButton == 2) {
                        loadScanIMEI2();
                    } else {
                        loadScanSerialNumber();
                    }
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_MEDIA_IMAGES}, PERMISSION_REQUEST_MEDIA_FILE);
                }
            }else{
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            }
        }else{
            if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
                if (readStoragePermission == PackageManager.PERMISSION_GRANTED) {
                    if (writeStoragePermission == PackageManager.PERMISSION_GRANTED) {
                        if (scanButton == 1) {
                            loadScanIMEI1();
                        } else if (scanButton == 2) {
                            loadScanIMEI2();
                        } else {
                            loadScanSerialNumber();
                        }
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_STORAGE);
                    }
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_READ_STORAGE);
                }
            }else{
                // On older versions the CAMERA request uses the code
                // PERMISSION_REQUEST_MEDIA_FILE, and onRequestPermissionsResult treats a grant
                // under that code like any other grant, so the chain still continues.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_MEDIA_FILE);
            }
        }
    }

    /**
     * All three scans open the same ScanEmiActivity; only the request code tells onActivityResult
     * which field to fill.
     */
    private void loadScanIMEI1() {
        startActivityForResult(new Intent(this, ScanEmiActivity.class), REQUEST_CODE_IMEI1);
    }

    private void loadScanIMEI2() {
        startActivityForResult(new Intent(this, ScanEmiActivity.class), REQUEST_CODE_IMEI2);
    }

    private void loadScanSerialNumber() {
        startActivityForResult(new Intent(this, ScanEmiActivity.class), REQUEST_CODE_SERIAL_NUMBER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and a non-null intent, so a cancelled scan leaves the field
        // as it was.
        if (requestCode == REQUEST_CODE_IMEI1 && resultCode == RESULT_OK && null != data) {
            String IMEI1 = data.getStringExtra("IMEI");
            ScanIMEI1.setText(IMEI1);
        }
        if (requestCode == REQUEST_CODE_IMEI2 && resultCode == RESULT_OK && null != data) {
            String IMEI2 = data.getStringExtra("IMEI");
            ScanIMEI2.setText(IMEI2);
        }
        if (requestCode == REQUEST_CODE_SERIAL_NUMBER && resultCode == RESULT_OK && null != data) {
            // The serial number scan returns its value under the same "IMEI" extra as the IMEI
            // scans.
            String SerialNo = data.getStringExtra("IMEI");
            SerialNumber.setText(SerialNo);
        }
    }

    /**
     * Shows the progress layout and hides Submit while the request is pending, so it cannot be
     * sent twice. Every outcome, success, error, failure or exception, shows Submit again.
     */
    private void AddCustomer(String Fullname, String Mobile, String Email, String IMEI1, String IMEI2,String app_type,String serial_number,String zteStatus) {
        try {
            if (EDIT)
                Message.setText(getString(R.string.PleaseWaitUpdatingimeinumber));
            else
                Message.setText(getString(R.string.PleaseWaitLoggingCreatingCustomer));
            progressLayout.setVisibility(View.VISIBLE);
            Submit.setVisibility(View.GONE);
            // Credentials are read at submit time, so values saved after this screen opened are
            // still used.
            MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
            AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());
            AuthToken = SharedPrefs.getStringValue("AuthToken", getApplicationContext());
            Call<RegisterPost> call = null;
            // The update call also passes the stored customer's id to name the record; otherwise
            // both calls take the same arguments in the same order.
            if (EDIT) {
                Log.e("RESPONSE", "customerRegistrationByKegenUpdateV1");
                call = RetrofitClient.getPostService().customerRegistrationByKegenUpdate("", AccountID, AuthToken, MPIN, customerDetails.getId(), Fullname, Email, Mobile, IMEI1, IMEI2,app_type,serial_number,zteStatus,"YOUR_APP_KEY");
            } else {
                Log.e("RESPONSE", "customerRegistrationByKegenV2");
                call = RetrofitClient.getPostService().customerRegistrationByKegen("", AccountID, AuthToken, MPIN, Fullname, Email, Mobile, IMEI1, IMEI2,app_type,serial_number,zteStatus,"YOUR_APP_KEY");
            }
            // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
            // main thread, which the view updates inside rely on.
            call.enqueue(new Callback<RegisterPost>() {
                @Override
                public void onResponse(Call<RegisterPost> call, Response<RegisterPost> response) {

                    // Progress is hidden before anything else, so the form is usable again even if
                    // handling the body throws, for example on a successful response with a null
                    // body.
                    try {
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());
                        if (response.isSuccessful()) {
                            RegisterPost registerPost = response.body();
                            // A body without a response field is reported with the generic error
                            // message.
                            if (registerPost.getResponse() != null) {
                                Log.e("RESPONSE", registerPost.getResponse());
                                Log.e("RESPONSE", registerPost.getMessage());

                                // The response is compared case-insensitively. The screen moves on
                                // only when the data list has at least one entry; a success with
                                // empty data shows the server message and stays here.
                                if (registerPost.getResponse().equalsIgnoreCase("success")) {
                                    Toast.makeText(AddCustomerActivity.this, registerPost.getMessage(), Toast.LENGTH_LONG).show();

                                    if (registerPost.getData() != null && registerPost.getData().size() > 0) {
                                        Log.e("RESPONSE", registerPost.getData().get(0).getCustomer_id());
                                        // After adding, the new customer's id, both IMEIs, the
                                        // type and status "0" go to UpdateCustomerActivity, and
                                        // this screen finishes so Back does not return to the
                                        // filled form. After editing, the caller gets RESULT_OK
                                        // with Flag true.
                                        if (!EDIT) {
                                            Intent intent = new Intent(AddCustomerActivity.this, UpdateCustomerActivity.class);
                                            intent.putExtra("CustomerID", registerPost.getData().get(0).getCustomer_id());
                                            intent.putExtra("IMEI", IMEI1);
                                            intent.putExtra("IMEI2", IMEI2);
                                            intent.putExtra("Flag", true);
                                            intent.putExtra("app_type",app_type);
                                            intent.putExtra("status", "0");
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            Intent intent = new Intent();
                                            intent.putExtra("Flag", true);
                                            setResult(Activity.RESULT_OK, intent);
                                            finish();
                                        }
                                    }
                                } else {
                                    Toast.makeText(AddCustomerActivity.this, registerPost.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AddCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                            }

                        } else {
                            // An HTTP error shows the response's status message rather than a body
                            // message.
                            Toast.makeText(AddCustomerActivity.this, response.message(), Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        Toast.makeText(AddCustomerActivity.this, "Exception - " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<RegisterPost> call, Throwable t) {
                    // A network failure or an unreadable response lands here and shows the generic
                    // error.
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Toast.makeText(AddCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                }
            });

        } catch (Exception e) {
            // Catches errors thrown before the request is queued, such as while reading
            // preferences or building the call.
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Toast.makeText(this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }
    }
}
