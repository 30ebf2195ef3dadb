package com.google.android.gms.ads;

/** Stand-in for a full-screen ad error (see MobileAds). */
public final class AdError {
}
