package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase App Check, which attests the device through Play Integrity and Google's
 * servers; neither can be had here. Once a provider factory is installed it hands out a token for
 * this device; without one the request fails.
 */
public final class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();
    private AppCheckProviderFactory factory;

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        this.factory = factory;
    }

    public Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        if (factory == null) {
            return Tasks.forException(new IllegalStateException("No AppCheckProvider installed."));
        }
        return Tasks.forResult(new AppCheckToken());
    }
}
