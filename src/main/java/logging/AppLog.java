package logging;

import android.util.Log;

import app.log.DebugLog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** The app's step log: each message goes to the Android log and to the crash log's breadcrumbs. */
public final class AppLog {
    private static final String TAG = "Readout";

    private AppLog() {
    }

    public static void record(String message) {
        info(message);
    }

    public static void info(String message) {
        DebugLog.log(message);
    }

    /** Logs the message, then reports the throwable as a non-fatal. */
    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
        FirebaseCrashlytics.getInstance().log(message);
        FirebaseCrashlytics.getInstance().recordException(error);
    }
}
