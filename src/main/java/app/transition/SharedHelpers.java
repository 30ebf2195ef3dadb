/*
 * Gathers many unrelated interface callbacks in one class; the int kind, fixed by whichever
 * constructor is used, picks the behavior of get() and then(). Most other interface methods return
 * their input unchanged, build a file path, or do fixed work such as one database update, a debug
 * log line or a thread pool. Static helpers build default settings and a straight line path, and
 * grow or clear a list found at an offset in a message. kind is the only state.
 */
package app.transition;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import analytics.EventLogger;
import chars.CharUtils;
import clock.TimeSource;
import com.selsarel.android.readout.process.MyApplication;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.ads.mn;
import com.google.android.gms.internal.ads.r0_2;
import com.google.android.gms.internal.base.zaq;
import com.google.android.gms.internal.measurement.u2_2;
import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.internal.measurement.zzcj;
import com.google.android.gms.internal.measurement.zzcm;
import com.google.android.gms.internal.measurement.zzde;
import com.google.android.gms.internal.measurement.zzll;
import com.google.android.gms.internal.play_billing.zzlk;
import com.google.android.gms.internal.stats.zze;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import factory.InstanceFactory;
import ktsupport.KtSupport;
import logstore.LogStore;
import mapper.ValueMapper;
import migration.MigrationSpec;
import app.purchase.BillingViewModel;
import settings.SettingsData;
import settings.SettingsParser;
import sqlite.SqlDatabase;
import sqliteimpl.FrameworkDatabase;
import startup.ContextHolder;
import strings.TextHelpers;
import strings.TextUtils2;
import support.SessionLimits;
import app.text.SelectionInfo;
import app.text.TextModel;
import timing.WallClock;
import transport.TransportValue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SharedHelpers implements MigrationSpec, InstanceFactory, ValueMapper, Continuation, zaq,
        zzci,
        zzde,
        zze,
        EventLogger,
        LogStore,
        SettingsParser {
    public int kind;

    public SharedHelpers(int value) {
        kind = value;
    }

    @Override
    public final Runnable zza(Runnable runnable) {
        return runnable;
    }

    /**
     * Requested values 2, 4, 5, 6, 8, 9 and 10 are kept, and any other value becomes 1; for
     * example, 3 or 13 gives kind 1.
     */
    public SharedHelpers(int requested, int extra) {
        kind = requested;
        switch (requested) {
            case 2:
                kind = 2;
                break;
            case 4:
                kind = 4;
                break;
            case 5:
                kind = 5;
                break;
            case 6:
                kind = 6;
                break;
            case 8:
                kind = 8;
                break;
            case 9:
                kind = 9;
                break;
            case 10:
                kind = 10;
                break;
            default:
                kind = 1;
                break;
        }
    }

    @Override
    public final String zza(String str) {
        // Returns str unchanged, as the two overloads below do.
        zzcm mode = zzcm.zza;
        return str;
    }

    @Override
    public final String zza(String str, zzcm mode) {
        return str;
    }

    @Override
    public final String zza(String str, zzcm mode, zzcj config) {
        return str;
    }

    @Override
    public final Callable zza(Callable callable) {
        return callable;
    }

    @Override
    public final String zza(File file, String str) {
        // Delegates with the zzcm.zza mode and returns the child's path; for example, directory
        // /data and name logs give /data/logs.
        return zza(file, str, zzcm.zza);
    }

    @Override
    public final String zza(File file, String str, zzcm mode) {
        return new File(file, str).getPath();
    }

    public SharedHelpers(mn source) {
        kind = 28;
    }

    public SharedHelpers(int value, Object source) {
        kind = value;
    }

    public SharedHelpers() {
        kind = 0;
    }

    public SharedHelpers(Object source) {
        kind = 24;
    }

    /** Default settings that expire one hour from now. */
    public static SettingsData createDefaultPolicy(TimeSource timeSource) {
        // The limits, flags and numbers are fixed; only the expiry depends on the current time.
        SessionLimits limits = new SessionLimits(8, 4);
        r0_2 flags = new r0_2(true, false, false);
        // getClass() makes a null timeSource throw a NullPointerException.
        timeSource.getClass();
        long expiresAt = 3600000 + System.currentTimeMillis();
        return new SettingsData(expiresAt, limits, flags, 10.0d, 1.2d, 60);
    }

    public static android.graphics.Path createLinePath(float startX, float startY, float endX, float endY) {
        android.graphics.Path path = new android.graphics.Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /** Returns the list stored at offset, replacing it with a larger mutable copy if it is immutable. */
    public static zzll growList(long offset, Object message) {
        // When zzc() is false, the new capacity is 10 for an empty list and double the size
        // otherwise, so 6 elements give 12. The new list goes to u2_2.e with the same offset and
        // message.
        zzll list = (zzll) u2_2.s(offset, message);
        if (!list.zzc()) {
            int size = list.size();
            list = list.zza(size == 0 ? 10 : size << 1);
            u2_2.e(offset, message, list);
        }
        return list;
    }

    /**
     * Calls zzb() on the list stored at offset in message and does not replace that list.
     */
    public static void clearList(long offset, Object message) {
        ((zzll) u2_2.s(offset, message)).zzb();
    }


    /**
     * Construction also initializes ContextHolder with the given context.
     */
    public SharedHelpers(Context context) {
        kind = 17;
        ContextHolder.initialize(context);
    }

    @Override
    public final Object get() {
        // Kind 13 gives a fixed name string. Kind 14 gives the shared WallClock and throws if it
        // is unset. Every other kind gives a new TransportValue(0).
        switch (kind) {
            case 13:
                return "com.google.android.datatransport.events";
            case 14: {
                WallClock sInstance = WallClock.instance;
                if (sInstance == null) {
                    throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
                }
                return sInstance;
            }
            default:
                return new TransportValue(0);
        }
    }

    @Override
    public final SettingsData parseSettings(TimeSource timeSource, JSONObject json) {
        return createDefaultPolicy(timeSource);
    }

    @Override
    public final void onPostMigrate(SqlDatabase database) {
        ((FrameworkDatabase) database).execSql("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0");
    }

    @Override
    public final void logEvent(Bundle bundle) {
        // Level 3 is Log.DEBUG, so the line is printed only when debug logging is enabled for that
        // tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Any argument that is not a zzlk throws a ClassCastException.
        return ((zzlk) obj).zzh();
    }

    @Override
    public final void writeEntry(long timestamp, String str) {
    }

    @Override
    public final String readLog() {
        return null;
    }

    public final Context getApplicationContext() {
        MyApplication sInstance = MyApplication.instance;
        // On a null instance, throwUninitialized reports the field name; if it returns, throw null
        // still raises a NullPointerException, so null is never returned.
        if (sInstance == null) {
            KtSupport.throwUninitialized("instance");
            throw null;
        }
        return sInstance;
    }

    @Override
    public final void closeLog() {
    }

    @Override
    public final ExecutorService zaa(ThreadFactory threadFactory, int priority) {
        // Builds a one-thread pool through zac with the given factory.
        return zac(1, threadFactory, 1);
    }

    @Override
    public final ExecutorService zab(int threads, int priority) {
        // Builds a four-thread pool through zac with the default thread factory.
        return zac(4, Executors.defaultThreadFactory(), 2);
    }

    @Override
    public final ExecutorService zac(int threads, ThreadFactory threadFactory, int priority) {
        // Core and maximum sizes both equal threads and the queue is unbounded, so extra tasks
        // wait instead of adding threads. allowCoreThreadTimeOut lets even core threads exit after
        // 60 idle seconds, and the unconfigurable wrapper stops callers from resizing the pool.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        return Executors.unconfigurableExecutorService(executor);
    }

    public float getScaleFactor(float x, float y) {
        return 1.0f;
    }

    @Override
    public final Object then(Task task) throws ApiException {
        // Kind 16 turns a false Boolean result into an ApiException with status code 13. Every
        // other kind only logs a failed task's exception. Both branches return null when they do
        // not throw.
        switch (kind) {
            case 16:
                if (!((Boolean) task.getResult()).booleanValue()) {
                    throw new ApiException(new Status(13, "listener already unregistered"));
                }
                return null;
            default:
                if (!task.isSuccessful()) {
                    Log.e("FirebaseCrashlytics", "Error fetching settings.", task.getException());
                }
                return null;
        }
    }
}
