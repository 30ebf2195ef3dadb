/*
 * Handles a click on a Play services error dialog. It dismisses the dialog, asks
 * GoogleApiAvailability for a resolution PendingIntent for the stored error code, and passes that
 * intent's IntentSender to the launcher as a request.
 */
package app.playservices;

public final class ErrorDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final com.google.android.gms.common.GoogleApiAvailability availability;
    public final android.app.Activity activity;
    public final int errorCode;
    public final util.ActivityLauncher callback;

    public ErrorDialogClickListener(
            com.google.android.gms.common.GoogleApiAvailability g,
            android.app.Activity a,
            int e,
            util.ActivityLauncher launcher) {
        this.availability = g;
        this.activity = a;
        this.errorCode = e;
        this.callback = launcher;
    }

    @Override
    public final void onClick(android.content.DialogInterface di, int i) {
        // The dialog is dismissed first, so it closes even when no resolution intent is returned.
        di.dismiss();

        android.app.PendingIntent intent = availability.getErrorResolutionPendingIntent(activity, errorCode, 0);
        // A null intent means there is nothing to launch, and the click ends here.
        if (intent == null) {
            return;
        }

        android.content.IntentSender intentSender = intent.getIntentSender();
        callback.launch(new util.IntentSenderRequest(intentSender, null, 0, 0));
    }
}
