/*
 * Shows a PIN prompt and compares the entry with the PIN saved under "MPIN" in shared preferences.
 * A match dismisses the dialog and notifies the owning activity through BannerCallback. A mismatch
 * plays an error animation and clears the entry for another try.
 */
package com.fentalix.mobigen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.widget.AppCompatButton;

import com.broooapps.otpedittext2.OnCompleteListener;
import com.broooapps.otpedittext2.OtpEditText;
import com.fentalix.mobigen.R;
import com.fentalix.mobigen.util.SharedPrefs;

public class MPinDialog extends Dialog {

    private String mSavedMPIN;
    private String mMPIN;
    private OtpEditText otpEditText;
    private Activity activity;
    private BannerCallback bannerCallback;

    /**
     * The owning activity must implement BannerCallback, or the cast throws when the dialog is
     * constructed.
     */
    public MPinDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        bannerCallback = (BannerCallback) activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mpin);

        AppCompatButton appCompatButton = findViewById(R.id.mpin_button);

        // Read once when the dialog is created, so a PIN changed while the dialog is open is not
        // seen.
        mSavedMPIN = SharedPrefs.getStringValue("MPIN", activity.getApplicationContext());

        // The listener reads otpEditText only when clicked, which is after the view is bound
        // further down in onCreate.
        appCompatButton.setOnClickListener(view -> {
            // The entry as it stands now, null while incomplete, not the last completed one.
            mMPIN = otpEditText.getOtpValue();
            if (mSavedMPIN.equals(mMPIN)) {
                dismiss();
                bannerCallback.onBannerCallback();
            } else {
                otpEditText.triggerErrorAnimation();
                otpEditText.setText("");
            }
        });

        otpEditText = findViewById(R.id.oev_view);

        otpEditText.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(String s) {
                try {
                    if (otpEditText.getOtpValue() != null) {
                        mMPIN = s;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public interface BannerCallback {
        void onBannerCallback();
    }

}
