// Stand-in for the completion callback of the third-party OTP entry library (not served here).
package com.broooapps.otpedittext2;

/** Called by OtpEditText when its last digit goes in. */
public interface OnCompleteListener {
    void onComplete(String value);
}
