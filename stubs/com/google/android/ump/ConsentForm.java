package com.google.android.ump;

/** Stand-in for the consent form (see UserMessagingPlatform). */
public final class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
