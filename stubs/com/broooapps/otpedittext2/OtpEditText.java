// Stand-in for the OTP entry field of a third-party library (not served here).
package com.broooapps.otpedittext2;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText for a fixed number of digits, taken from android:maxLength (default 4). The listener
 * hears the entry once the last digit is in.
 */
public class OtpEditText extends AppCompatEditText {

    private final int digitCount;
    private OnCompleteListener onCompleteListener;

    public OtpEditText(Context context) {
        this(context, null);
    }

    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxLength});
        digitCount = a.getInt(0, 4);
        a.recycle();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == digitCount && onCompleteListener != null) {
                    onCompleteListener.onComplete(s.toString());
                }
            }
        });
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        onCompleteListener = listener;
    }

    /** The entry once every digit is in, null before. */
    public String getOtpValue() {
        String value = getText().toString();
        return value.length() == digitCount ? value : null;
    }

    /** A short horizontal shake. */
    public void triggerErrorAnimation() {
        ObjectAnimator.ofFloat(this, "translationX", 0, 20, -20, 20, -20, 0).setDuration(300).start();
    }
}
