package app.core;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.tasks.Task;

import app.ui.TtsAction;

import java.util.HashMap;

import m8.j_2;
import m8.m_2;

import unnamed.FailureListener;
import unnamed.SuccessListener;

/**
 * Fetches Firebase Remote Config values.
 */
public final class RemoteConfigFetcher {

    public static final RemoteConfigFetcher instance = new RemoteConfigFetcher();
    /** Whether the remote config has been fetched during the current application session */
    public static boolean fetchedThisSession;
    public static boolean fetchThrottled;

    public static final l8.b_2 remoteConfig;

    /**
     * Starts a remote config fetch using the stored minimum fetch interval.
     *
     * @param fetcher the fetcher instance
     */
    public static void fetchConfig(RemoteConfigFetcher fetcher) {
        FetchCompleteAction fetchCompleteAction = new FetchCompleteAction();
        TtsAction errorAction = new TtsAction(5);
        fetcher.getClass();
        l8.b_2 config = remoteConfig;
        j_2 fetchHandler = config.f;
        m_2 metadata = fetchHandler.h;
        // Falls back to j_2.j when no interval has been stored.
        long fetchIntervalSeconds = metadata.a.getLong("minimum_fetch_interval_in_seconds", j_2.j);
        // The map is copied so the fetch-type header stays out of the handler's own map.
        HashMap headers = new HashMap<>(fetchHandler.i);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");

        Task task = fetchHandler.f.b();

        x3.h_2 fetchContinuation = new x3.h_2(fetchHandler, fetchIntervalSeconds, headers);
        // Each onSuccessTask step runs only if the step before it succeeded, so config.b work
        // never follows a failed fetch.
        Task task2 = task.continueWithTask(fetchHandler.c, fetchContinuation).onSuccessTask(h7.h_2.INSTANCE, new f7.c_2(16));
        Task task3 = task2.onSuccessTask(config.b, new l8.a_2(config));

        // Mode 0 sets fetchedThisSession on success; a failure runs TtsAction(5) instead.
        task3.addOnSuccessListener(new SuccessListener(1, new FetchResultCallback(fetchCompleteAction, 0)))
                .addOnFailureListener(new FailureListener(errorAction, 1));
    }

    static {
        // Runs once, at class load, before any fetch can start.
        l8.b_2 config = ((l8.f_2) r6.g_2.c().b(l8.f_2.class)).a();
        Intrinsics.checkNotNullExpressionValue(config, "getInstance()");
        remoteConfig = config;
    }
}
