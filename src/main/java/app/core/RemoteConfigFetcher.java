package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.Task;

import app.ui.TtsAction;

import java.util.HashMap;

import unnamed.FailureListener;
import unnamed.SuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Fetches Firebase Remote Config values.
 */
public final class RemoteConfigFetcher {

    public static final RemoteConfigFetcher instance = new RemoteConfigFetcher();
    /** Whether the remote config has been fetched during the current application session */
    public static boolean fetchedThisSession;
    public static boolean fetchThrottled;

    public static final FirebaseRemoteConfig remoteConfig;

    /**
     * Starts a remote config fetch using the stored minimum fetch interval.
     *
     * @param fetcher the fetcher instance
     */
    public static void fetchConfig(RemoteConfigFetcher fetcher) {
        FetchCompleteAction fetchCompleteAction = new FetchCompleteAction();
        TtsAction errorAction = new TtsAction(5);
        Task task = remoteConfig.fetchAndActivate();

        task.addOnSuccessListener(new SuccessListener(1, new FetchResultCallback(fetchCompleteAction, 0)))
                .addOnFailureListener(new FailureListener(errorAction, 1));
    }

    static {
        // Runs once, at class load, before any fetch can start.
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(config, "getInstance()");
        remoteConfig = config;
    }
}
