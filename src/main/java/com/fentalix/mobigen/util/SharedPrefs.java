/*
 * Every read and write opens the same private preferences file by name. A read never returns null
 * for a missing key, and a write changes one key at a time.
 */
package com.fentalix.mobigen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one preferences file. Unset strings read as "" and unset flags as
 * false.
 */
public class SharedPrefs {

    private static final String PREFS_NAME = "mobigen_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void setStringValue(String key, String value, Context context) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read straight after the call already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setABoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean isBooleanSet(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }
}
