/*
 * Builds a title-less popup that loads a banner image with Glide and sends its close click to the
 * owning activity. The dialog never dismisses itself, so it stays open until the activity's
 * callback acts.
 */
package com.fentalix.mobigen.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fentalix.mobigen.BuildConfig;
import com.fentalix.mobigen.R;
import com.fentalix.mobigen.api.advertise.BannerResult;

/**
 * Popup showing the server's banner image. Its close button reports to the activity, which
 * must implement AdvertiseCallback and decides whether to dismiss.
 */
public class AdvertiseDialog extends Dialog {

    private final Activity activity;
    private final BannerResult bannerResult;
    private final AdvertiseCallback advertiseCallback;

    public AdvertiseDialog(Activity activity, BannerResult bannerResult) {
        super(activity);
        this.activity = activity;
        this.bannerResult = bannerResult;
        // The activity is cast once, here, so an activity that does not implement
        // AdvertiseCallback fails with ClassCastException when the dialog is built, not when it is
        // closed.
        advertiseCallback = (AdvertiseCallback) activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_advertise);

        ImageView bannerImage = findViewById(R.id.advertise_image);
        // The image address is BuildConfig.BANNER with the server's banner file name appended as
        // is, so the prefix has to end where the name begins.
        Glide.with(activity).load(BuildConfig.BANNER + bannerResult.getBanner_image()).into(bannerImage);

        findViewById(R.id.advertise_close).setOnClickListener(view -> advertiseCallback.onAdvertiseCallback());
    }

    public interface AdvertiseCallback {
        void onAdvertiseCallback();
    }
}
