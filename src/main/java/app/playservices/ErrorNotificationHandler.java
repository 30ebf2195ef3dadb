/*
 * Handles messages with code 1 by checking Play services availability again. If the status is one
 * the user can resolve, it shows the error notification; any other code is logged and ignored.
 */
package app.playservices;

import com.google.android.gms.internal.base.zau;

public final class ErrorNotificationHandler extends zau {
    public final com.google.android.gms.common.GoogleApiAvailability availability;
    public final android.content.Context context;

    public ErrorNotificationHandler(
            com.google.android.gms.common.GoogleApiAvailability availability,
            android.content.Context context) {
        // Uses the calling thread's looper, or the main looper when the constructing thread has
        // none, so the handler can be built on any thread.
        super(android.os.Looper.myLooper() == null ? android.os.Looper.getMainLooper() : android.os.Looper.myLooper());
        this.availability = availability;
        // Keeps the application context rather than the given one, so the handler does not hold on
        // to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        int what = msg.what;

        if(what != 1) {
            android.util.Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
            return;
        }

        com.google.android.gms.common.GoogleApiAvailability api = availability;
        android.content.Context ctx = context;
        // The status is read when the message is handled, not when it was sent.
        int status = api.isGooglePlayServicesAvailable(ctx);
        if(!api.isUserResolvableError(status)) {
            return;
        }

        api.showErrorNotification(ctx, status);
    }
}
