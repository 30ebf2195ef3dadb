package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics. The real client is served, but it needs the Firebase
 * project's configuration and Google's servers, which can't be had here: the breadcrumbs and
 * exceptions the app reports go to the Android log instead of a crash-report server.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final String TAG = "Crashlytics";
    private boolean enabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public void recordException(Throwable throwable) {
        if (enabled) {
            Log.w(TAG, "recorded exception", throwable);
        }
    }

    public void setCustomKey(String key, String value) {
        log(key + " = " + value);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
