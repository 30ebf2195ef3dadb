package app.share;

import android.content.Intent;

/** The share intent between its making and the chooser that sends it. */
public final class ShareHolder {
    public static Intent pendingIntent;
}
