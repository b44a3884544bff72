package com.fentalix.mobigen.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Tells the user a newer version is out. "Update" opens the given url, "Later" just closes.
 */
public class UpdateMeeDialog {

    /** packageName is the caller's package; the dialog itself only needs the url. */
    public void showUpdateDialog(Activity activity, String packageName, String url) {
        new AlertDialog.Builder(activity)
                .setTitle("Update available")
                .setMessage("A newer version of the app is available.")
                .setPositiveButton("Update", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton("Later", null)
                .show();
    }
}
