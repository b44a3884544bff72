/*
 * Shows, captures and uploads a signature image either for the retailer, when the launching intent
 * carries "Flag", or for a customer, when it carries "CustomerID". Intent extras decide whether
 * the add and submit buttons appear or an existing signature is loaded from the server by file
 * name. Adding opens TakeSignatureActivity for a result whose file path is kept in sig_image_path;
 * Submit checks connectivity and that file, asks for confirmation, then runs two requests in
 * order: a multipart upload of the file and, only after that succeeds, a second call recording the
 * file's name against the account or customer. Once the second call succeeds the local file is
 * deleted and the activity finishes, first setting a result, opening DocumentsActivity or setting
 * a preference flag depending on the mode.
 */
package com.fentalix.mobigen.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fentalix.mobigen.R;
import com.fentalix.mobigen.api.CommonPost;
import com.fentalix.mobigen.api.RetrofitClient;
import com.fentalix.mobigen.api.RetrofitClient2;
import com.fentalix.mobigen.util.CommonUtil;
import com.fentalix.mobigen.util.SharedPrefs;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignatureCustomerActivity extends AppCompatActivity
{
    private ImageView Signature, back;
    private LinearLayout progressLayout;
    private AppCompatButton AddSignature, Submit;
    private TextView actionBar, SignatureTitle, Message;

    private CommonUtil commonUtil;

    /**
     * Request code used to recognise the signature screen's reply in onActivityResult; other
     * request codes are ignored there.
     */
    private final static int SIGNATURE_RESULT = 13;

    /**
     * sig_image_path stays null until a signature comes back from the signature screen, and while
     * it is null Submit refuses to upload; product_price, app_type and status are used only after
     * a customer signature has been recorded.
     */
    private String CustomerID = "", IMEI = "", IMEI2 = "", MPIN = "", AccountID = "", sig_image_path = null, product_price = "",
            app_type ="", status = "0";

    /**
     * Flag drives retailer mode and SignatureFlag drives customer mode; both default to 0 when
     * their extra is absent.
     */
    private int Flag = 0, SignatureFlag = 0;

    /**
     * Chooses the titles, the endpoint for both requests and what happens after the second request
     * succeeds.
     */
    private boolean IsRetailer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_customer);

        commonUtil = new CommonUtil();
        commonUtil.FLAG_SECURE(getWindow());

        // Read once here and sent with both requests of the upload.
        MPIN = SharedPrefs.getStringValue("MPIN", getApplicationContext());
        AccountID = SharedPrefs.getStringValue("AccountID", getApplicationContext());

        actionBar = findViewById(R.id.actionBar);
        SignatureTitle = findViewById(R.id.SignatureTitle);
        AddSignature = findViewById(R.id.AddSignature);
        Submit = findViewById(R.id.Submit);
        Signature = findViewById(R.id.Signature);
        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // app_type and status are forwarded to DocumentsActivity; an app_type of "2" also stops
        // that screen from opening after a customer signature.
        if (getIntent().hasExtra("app_type")){
            app_type = getIntent().getStringExtra("app_type");
        }
        if (getIntent().hasExtra("status")){
            status = getIntent().getStringExtra("status");
        }

        // "Flag" is tested first, so an intent carrying both "Flag" and "CustomerID" is treated as
        // retailer mode; with neither extra, IsRetailer stays false and the buttons keep the
        // visibility set in the layout.
        if (getIntent().hasExtra("Flag"))
        {
            IsRetailer = true;
            Flag = getIntent().getIntExtra("Flag", 0);
            SignatureTitle.setText(getString(R.string.RetailerSignature));

            Log.e("RESPONSE", "Flag-" + Flag);

            // Flag 0 or 1 lets the retailer add a signature; any other value, for example 2, makes
            // the screen view-only and shows the stored retailer signature.
            if (Flag == 0 || Flag == 1)
            {
                AddSignature.setVisibility(View.VISIBLE);
                Submit.setVisibility(View.VISIBLE);
                actionBar.setText(R.string.AddSignature);
            }
            else
            {
                AddSignature.setVisibility(View.GONE);
                Submit.setVisibility(View.GONE);
                actionBar.setText(R.string.ViewSignature);

                String RETAILER_SIGNATURE_PIC = SharedPrefs.getStringValue("RETAILER_SIGNATURE_PIC", getApplicationContext());
                // Nothing is loaded when no retailer signature name is stored; otherwise both disk
                // and memory caching are turned off, so each load fetches the image from the
                // server, and a failed load shows the placeholder drawable.
                if (!RETAILER_SIGNATURE_PIC.isEmpty())
                {
                    Log.e("RESPONSE", "RETAILER_SIGNATURE_PIC-" + RETAILER_SIGNATURE_PIC);
                    Glide.with(getApplicationContext()).load("https://backend.example/images/10/retailer_signature/" + RETAILER_SIGNATURE_PIC)
                            .error(R.drawable.ic_signature)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(Signature);
                }
            }
        }
        else if (getIntent().hasExtra("CustomerID"))
        {
            IsRetailer = false;

            CustomerID = getIntent().getStringExtra("CustomerID");
            // IMEI is passed on to TakeSignatureActivity and DocumentsActivity; IMEI2 keeps its
            // empty default when its extra is missing.
            IMEI = getIntent().getStringExtra("IMEI");
            if (getIntent().hasExtra("IMEI2"))
            {
                IMEI2 = getIntent().getStringExtra("IMEI2");
            }
            SignatureTitle.setText(getString(R.string.CustomerSignature));

            // Without a SignatureFlag extra no button visibility changes and product_price stays
            // empty; SignatureFlag 2 shows the saved signature, 1 allows adding, and any other
            // value leaves the layout as it is.
            if (getIntent().hasExtra("SignatureFlag"))
            {
                SignatureFlag = getIntent().getIntExtra("SignatureFlag", 0);
                Log.e("RESPONSE", "SignatureFlag-" + SignatureFlag);
                product_price = getIntent().getStringExtra("product_price");
                if (SignatureFlag == 2)
                {
                    boolean BeforeInactive = getIntent().getBooleanExtra("BeforeInactive", false);
                    // A customer marked BeforeInactive may add a new signature even in the view
                    // case; the saved signature is still loaded below if a path was given.
                    if (BeforeInactive)
                    {
                        AddSignature.setVisibility(View.VISIBLE);
                        Submit.setVisibility(View.VISIBLE);
                        actionBar.setText(R.string.AddSignature);
                    }
                    else
                    {
                        AddSignature.setVisibility(View.GONE);
                        Submit.setVisibility(View.GONE);
                        actionBar.setText(R.string.ViewSignature);
                    }

                    if (getIntent().hasExtra("SignaturePath"))
                    {
                        String SignaturePath = getIntent().getStringExtra("SignaturePath");
                        // The stored name is appended to the customer signature image folder and
                        // loaded with caching off, the same way as the retailer signature.
                        if (!SignaturePath.isEmpty())
                        {
                            Log.e("RESPONSE", "SIGNATURE_PIC-" + SignaturePath);
                            Glide.with(getApplicationContext()).load("https://backend.example/images/10/customer_signature/" + SignaturePath)
                                    .error(R.drawable.ic_signature)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(Signature);
                        }
                    }
                }
                else if (SignatureFlag == 1)
                {
                    AddSignature.setVisibility(View.VISIBLE);
                    Submit.setVisibility(View.VISIBLE);
                    actionBar.setText(R.string.AddSignature);
                }
            }
        }

        AddSignature.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(SignatureCustomerActivity.this, TakeSignatureActivity.class);
                // In retailer mode the account ID is sent under the "IMEI" key in place of a
                // device IMEI; the signature screen is opened for a result so onActivityResult can
                // pick up the saved file.
                if (getIntent().hasExtra("Flag"))
                {
                    intent.putExtra("IMEI", AccountID);
                }
                else
                {
                    intent.putExtra("IMEI", IMEI);
                }
                startActivityForResult(intent, SIGNATURE_RESULT);
            }
        });

        Submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Three checks in order: connectivity, then a captured path, then that the file
                // still exists on disk; each missing path or file shows the same prompt to sign.
                if (CommonUtil.isOnline(SignatureCustomerActivity.this))
                {
                    if (sig_image_path != null)
                    {
                        File signature_file = new File(sig_image_path);
                        if (signature_file.exists())
                        {
                            Log.e("RESPONSE", "path");
                            upload_signature(signature_file);
                        }
                        else
                        {
                            Log.e("RESPONSE", "no path");
                            Toast.makeText(SignatureCustomerActivity.this, getString(R.string.CustomerSign), Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Log.e("RESPONSE", "no path");
                        Toast.makeText(SignatureCustomerActivity.this, getString(R.string.CustomerSign), Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    Toast.makeText(SignatureCustomerActivity.this, getString(R.string.NoInternet), Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one returning no data, keeps any earlier path; an accepted one
        // replaces it and previews the local file with caching off, so a new signature at the same
        // path is not shown stale.
        if (requestCode == SIGNATURE_RESULT && resultCode == RESULT_OK && data != null)
        {
            sig_image_path = data.getStringExtra("SignatureImagePath");
            Glide.with(getApplicationContext()).load(sig_image_path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(Signature);
        }
    }

    private void upload_signature(File signature_pic)
    {
        try
        {
            // Submit only passes an existing file, so in practice signature_image stays empty and
            // the message is just the title.
            String signature_image = "";
            if (signature_pic == null)
            {
                signature_image = getString(R.string.SignaturePic);
            }
            String Title = "";
            if (IsRetailer)
            {
                Title = getString(R.string.UploadRetailerSignatureTitle);
            }
            else
            {
                Title = getString(R.string.UploadSignatureTitle);
            }

            // The dialog cannot be dismissed by tapping outside; the button labelled Yes, placed
            // in the negative slot, starts the upload, and the one labelled No only closes the
            // dialog.
            new AlertDialog.Builder(SignatureCustomerActivity.this).setIcon(R.drawable.app_icon_)
                    .setTitle(getString(R.string.Alert))
                    .setMessage(Title + " " + signature_image)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.No), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.Yes), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            upload_signature_file(signature_pic);
                            dialog.dismiss();
                        }
                    }).show();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the progress layout and hides Submit so it cannot be tapped again while a request
     * runs; every failure path in this method and its callbacks shows Submit again.
     */
    public void upload_signature_file(File signature_pic)
    {
        try
        {
            if (IsRetailer)
            {
                Message.setText(getString(R.string.PleaseWaitUpdatingRetailerSignature));
            }
            else
            {
                Message.setText(getString(R.string.PleaseWaitUpdatingCustomerSignature));
            }
            progressLayout.setVisibility(View.VISIBLE);
            Submit.setVisibility(View.GONE);

            MultipartBody.Part Signature_Pic;
            // A null file is sent as an empty text part under the same field name, so the request
            // keeps the same shape either way.
            if (signature_pic != null)
            {
                RequestBody SignaturePic = RequestBody.create(MediaType.parse("image/*"), signature_pic);
                Signature_Pic = MultipartBody.Part.createFormData("signature_pic",
                        signature_pic.getName(), SignaturePic);
            }
            else
            {
                RequestBody SignaturePic = RequestBody.create(MediaType.parse("text/plain"), "");
                Signature_Pic = MultipartBody.Part.createFormData("signature_pic", "", SignaturePic);
            }

            // The remaining form fields are an empty signature name, the stored account ID and
            // MPIN, and the fixed "10", all as plain text.
            RequestBody signature_name = RequestBody.create(MediaType.parse("text/plain"), "");
            RequestBody AccountIDBody = RequestBody.create(MediaType.parse("text/plain"), AccountID);
            RequestBody MPINBody = RequestBody.create(MediaType.parse("text/plain"), MPIN);
            RequestBody Product_ID = RequestBody.create(MediaType.parse("text/plain"), "10");
            // Both modes post the same parts; only the endpoint differs between retailer and
            // customer.
            Call<CommonPost> call = null;
            if (IsRetailer)
            {
                call = RetrofitClient2.getPostService().update_retailer_signature(Signature_Pic, signature_name,
                        AccountIDBody, MPINBody, Product_ID, "YOUR_API_KEY");
            }
            else
            {
                call = RetrofitClient2.getPostService().update_customer_signature(Signature_Pic, signature_name,
                        AccountIDBody, MPINBody, Product_ID, "YOUR_API_KEY");
            }
            // On success the progress layout stays visible and Submit stays hidden, because the
            // second request takes over and restores them when it ends.
            call.enqueue(new Callback<CommonPost>()
            {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response)
                {
                    try
                    {
                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());

                        if (response.isSuccessful())
                        {
                            CommonPost commonPost = response.body();
                            Log.e("RESPONSE", commonPost.getResponse());
                            Log.e("RESPONSE", commonPost.getMessage());
                            if (commonPost.getResponse().equalsIgnoreCase("success"))
                            {
                                // The file is uploaded; now record its name for the customer or retailer
                                update_customer_signature(signature_pic);
                            }
                            else
                            {
                                progressLayout.setVisibility(View.GONE);
                                Submit.setVisibility(View.VISIBLE);
                                Toast.makeText(SignatureCustomerActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            progressLayout.setVisibility(View.GONE);
                            Submit.setVisibility(View.VISIBLE);
                            Toast.makeText(SignatureCustomerActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex)
                    {
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Log.e("RESPONSE", "onResponse - " + ex.getMessage());
                        Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t)
                {
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Log.e("RESPONSE", "onFailure - " + t.getMessage());
                    Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Log.e("RESPONSE", "Exception - " + ex.getMessage());
            Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Second step after a successful upload: sends the uploaded file's name through the other
     * client so the server ties it to the retailer account or, in customer mode, also to
     * CustomerID. It is used in both modes; an absent file gives an empty name.
     */
    public void update_customer_signature(File signature_pic)
    {
        try
        {
            String SignatureName = "";
            if (signature_pic != null)
            {
                SignatureName = signature_pic.getName();
            }

            Log.e("RESPONSE", "update_customer_details");
            Call<CommonPost> call = null;
            if (IsRetailer)
            {
                call = RetrofitClient.getPostService().update_retailer_signature(SignatureName, "",
                        AccountID, MPIN, "YOUR_API_KEY");
            }
            else
            {
                call = RetrofitClient.getPostService().update_customer_signature(SignatureName, "",
                        AccountID, CustomerID, MPIN, "YOUR_API_KEY");
            }
            // As with the upload, this is queued, so the outcome is handled only in the callbacks
            // below.
            call.enqueue(new Callback<CommonPost>()
            {
                @Override
                public void onResponse(Call<CommonPost> call, Response<CommonPost> response)
                {
                    try
                    {
                        // Restored before the result is examined, so the user can submit again
                        // whatever the server replies.
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);

                        Log.e("RESPONSE", String.valueOf(response.isSuccessful()));
                        Log.e("RESPONSE", response.message());

                        if (response.isSuccessful())
                        {
                            CommonPost commonPost = response.body();
                            Log.e("RESPONSE", commonPost.getResponse());
                            Log.e("RESPONSE", commonPost.getMessage());
                            if (commonPost.getResponse().equalsIgnoreCase("success"))
                            {
                                Toast.makeText(SignatureCustomerActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                                // The local signature file is removed once the server has recorded
                                // it; a failed delete is ignored.
                                if (signature_pic.exists())
                                {
                                    try
                                    {
                                        signature_pic.delete();
                                    }
                                    catch (Exception ignored)
                                    {

                                    }
                                }

                                // Customer mode: BeforeInactive returns RESULT_OK with "Flag" set
                                // to true to the caller; otherwise a non-empty price with an
                                // app_type other than "2", for example price "500" and app_type
                                // "1", opens DocumentsActivity with AadhaarFlag 1, while app_type
                                // "2" or an empty price just finishes.
                                if (!IsRetailer)
                                {
                                    boolean BeforeInactive = getIntent().getBooleanExtra("BeforeInactive", false);
                                    if (BeforeInactive)
                                    {
                                        Intent intent = new Intent();
                                        intent.putExtra("Flag", true);
                                        setResult(RESULT_OK, intent);
                                    }
                                    else if (!product_price.isEmpty() && !app_type.equals("2"))
                                    {
                                        Intent intent = new Intent(SignatureCustomerActivity.this, DocumentsActivity.class);
                                        intent.putExtra("CustomerID", CustomerID);
                                        intent.putExtra("IMEI", IMEI);
                                        intent.putExtra("AadhaarFlag", 1);
                                        intent.putExtra("IMEI2", IMEI2);
                                        intent.putExtra("app_type",app_type);
                                        intent.putExtra("status",status);
                                        startActivity(intent);
                                    }
                                }
                                else
                                {
                                    // Retailer mode only sets a preference flag recording that the
                                    // retailer signature was updated.
                                    SharedPrefs.setABoolean(getApplicationContext(), "RETAILER_SIGNATURE_UPDATE", true);
                                }
                                // Reached on every successful reply, so the screen closes after
                                // each of the cases above.
                                finish();
                            }
                            else
                            {
                                // A status other than "success" keeps the activity open with
                                // Submit visible, so the user can try again.
                                Toast.makeText(SignatureCustomerActivity.this, commonPost.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        else
                        {
                            Toast.makeText(SignatureCustomerActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex)
                    {
                        progressLayout.setVisibility(View.GONE);
                        Submit.setVisibility(View.VISIBLE);
                        Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommonPost> call, Throwable t)
                {
                    progressLayout.setVisibility(View.GONE);
                    Submit.setVisibility(View.VISIBLE);
                    Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            progressLayout.setVisibility(View.GONE);
            Submit.setVisibility(View.VISIBLE);
            Toast.makeText(SignatureCustomerActivity.this, getString(R.string.Something_Went_Wrong), Toast.LENGTH_SHORT).show();
        }
    }
}
