/*
 * Collects a PIN twice through two OTP-style entry fields and, when both entries match, sends it
 * with the stored account ID and auth token to the server's set-MPIN endpoint. A reply whose
 * status is "success" and whose data list has at least one row makes the dialog store the PIN,
 * mark OTP verification as done, save the first row's full name, open MainActivity and dismiss
 * itself. While the request runs, the progress layout is shown, and each outcome hides it again
 * before showing a toast. The account ID and token are read once in onCreate, so they must already
 * be in shared preferences when the dialog is shown.
 */
package com.fentalix.mobigen.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.broooapps.otpedittext2.OnCompleteListener;
import com.broooapps.otpedittext2.OtpEditText;
import com.fentalix.mobigen.R;
import com.fentalix.mobigen.api.RetrofitClient;
import com.fentalix.mobigen.api.mpin.MpinPost;
import com.fentalix.mobigen.util.CommonUtil;
import com.fentalix.mobigen.util.SharedPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetMPinDialog extends Dialog {
    OtpEditText mMPinEditText;
    OtpEditText mMPinConfirm;
    private Context mContext;
    private AppCompatButton mMPinButton;
    /**
     * Written both by the completion listeners and by the click handler; the click handler
     * re-reads both fields on each tap, so what it sends never depends on the listeners having
     * fired.
     */
    String mMPinValue, mMPinConfirmValue;
    private LinearLayout progressLayout;
    private TextView Message;

    /**
     * Empty until onCreate reads them from shared preferences; they are passed unchanged into the
     * request.
     */
    private String AccountID = "", AuthToken = "";

    public SetMPinDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.set_mpin_layout);

        progressLayout = findViewById(R.id.progressLayout);
        Message = findViewById(R.id.Message);

        mMPinButton = findViewById(R.id.mpin_button);
        new CommonUtil().getToken();
        AccountID = SharedPrefs.getStringValue("AccountID", mContext.getApplicationContext());
        AuthToken = SharedPrefs.getStringValue("AuthToken", mContext.getApplicationContext());

        // Registered before the two entry fields are looked up below; the lambda reads those
        // fields only when tapped, and by then onCreate has assigned them.
        mMPinButton.setOnClickListener(view -> {
            // Both values are the fields' entries as they stand now, null while a field is
            // incomplete. Tapping before both fields are complete, or with different entries,
            // shows the error animation instead of calling the server.
            mMPinValue = mMPinEditText.getOtpValue();
            mMPinConfirmValue = mMPinConfirm.getOtpValue();
            // For example, "1234" in both fields sends "1234", while "1234" against "1243", or an
            // incomplete first field, triggers the error animation on both fields.
            if (mMPinValue != null && mMPinValue.equals(mMPinConfirmValue)) {
                RetailerDeviceMpin(mMPinValue);
            } else {
                mMPinEditText.triggerErrorAnimation();
                mMPinConfirm.triggerErrorAnimation();

                Toast.makeText(mContext, "Enter Pin", Toast.LENGTH_SHORT).show();
            }
        });


        mMPinEditText = findViewById(R.id.oev_view);
        mMPinConfirm = findViewById(R.id.mpin);

        mMPinEditText.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(String value) {
                try {
                    // Keeps the completed value only while the field itself reports a full entry;
                    // any exception is printed and otherwise ignored.
                    if (mMPinEditText.getOtpValue() != null){
                        mMPinValue = value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });


        mMPinConfirm.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(String value) {
                try {
                    if (mMPinConfirm.getOtpValue() != null){
                        mMPinConfirmValue = value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



    }


    private void RetailerDeviceMpin(String Mpin){
        try {
            progressLayout.setVisibility(View.VISIBLE);
            Message.setText(mContext.getString(R.string.PleaseWaitValidating));

            // The call is queued rather than run here, so this method returns at once and the
            // result arrives later in one of the two callbacks.
            RetrofitClient.getPostService().setRetailerDeviceMpin("", AccountID,
                    AuthToken, Mpin, "10", "YOUR_API_KEY")
                    .enqueue(new Callback<MpinPost>() {
                        @Override
                        public void onResponse(Call<MpinPost> call, Response<MpinPost> response) {
                            try {
                                progressLayout.setVisibility(View.GONE);

                                if (response.isSuccessful()) {
                                    MpinPost mpinPost = response.body();
                                    // A missing status gives the generic error toast; any other
                                    // status, or "success" with no data rows, shows the server's
                                    // own message and leaves the dialog open for another try.
                                    if (mpinPost.getResponse() != null) {
                                        if (mpinPost.getResponse().equalsIgnoreCase("success") && mpinPost.getData() != null && mpinPost.getData().size() > 0) {
                                            SharedPrefs.setStringValue("MPIN", Mpin, mContext.getApplicationContext());
                                            SharedPrefs.setABoolean(mContext.getApplicationContext(),"OTP_VERIFY",true);
                                            Toast.makeText(mContext, mpinPost.getMessage(), Toast.LENGTH_LONG).show();
                                            // The full name is taken from the first data row only,
                                            // which the size check above guarantees exists.
                                            SharedPrefs.setStringValue("Fullname", mpinPost.getData().get(0).getFullname(), mContext.getApplicationContext());
                                            Log.e("TAG",mpinPost.getData().get(0).getFullname());
                                            // MainActivity is started from the dialog's own
                                            // context before the dialog is dismissed.
                                            Intent intent = new Intent(mContext, MainActivity.class);
                                            mContext.startActivity(intent);
                                            dismiss();
                                        } else {
                                            Toast.makeText(mContext, mpinPost.getMessage(), Toast.LENGTH_LONG).show();
                                        }
                                    }else {

                                        Toast.makeText(mContext, mContext.getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, response.message(), Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(mContext, "Exception - " + ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<MpinPost> call, Throwable t) {
                            progressLayout.setVisibility(View.GONE);
                            Toast.makeText(mContext, mContext.getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
                        }
                    });

        } catch (Exception ex) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(mContext, mContext.getString(R.string.Something_Went_Wrong), Toast.LENGTH_LONG).show();
        }


    }

}
