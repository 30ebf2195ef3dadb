package com.google.android.gms.ads;

/** Stand-in for an ad load error (see MobileAds). */
public final class LoadAdError {
}
