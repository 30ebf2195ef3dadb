package com.google.android.gms.ads.initialization;

/** Stand-in for the Mobile Ads initialisation status (see MobileAds). */
public final class InitializationStatus {
}
