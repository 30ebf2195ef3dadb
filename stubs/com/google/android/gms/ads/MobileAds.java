package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for Google Mobile Ads (AdMob). The real SDK is served, but it needs Google's ad
 * servers, which can't be had here, and ads are a service that gets a plain stand-in:
 * initialising completes at once, the banner is a plain empty view, and no interstitial ever fills.
 */
public final class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
