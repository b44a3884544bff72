package com.fentalix.mobigen;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Initializes Firebase itself, so FirebaseMessaging works even where the init content provider
 * does not run (Robolectric creates none). Where it has run, this returns the existing app.
 */
public class MobigenApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
    }
}
