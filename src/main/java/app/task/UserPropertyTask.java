/*
 * A Runnable with two actions, selected by state. One is a lookup of user properties through the
 * measurement client; its answer goes into a shared AtomicReference, which is also the monitor a
 * waiting thread is woken on. The other is a transition step that notifies a pair of screens and
 * records a view's bounds. The fields are typed Object so both actions can share them, and each
 * action casts them to what it needs. The shown constructor sets state to 1, which takes the
 * lookup branch.
 */
package app.task;

import android.graphics.Rect;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzgi;
import com.google.android.gms.measurement.internal.zzlp;
import com.google.android.gms.measurement.internal.zzp;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertyTask implements Runnable {
    // Selects which of the merged tasks this instance runs
    public final int state;
    public final Object result;
    public final Object eventName;
    public final Object origin;
    public final Object name;
    public final Object appInfo;
    public final boolean includeInternal;
    public final Object service;

    @Override
    public final void run() {
        switch (this.state) {
            default: {
                Object object = this.result;
                // Holding the reference's monitor is required for the notify in finally, and it
                // pairs this write with a thread waiting on the same object.
                synchronized (object) {
                    try {
                        zzlp client = (zzlp) this.service;
                        zzgb serviceInterface = client.d;
                        // When client.d is null, the result is set to an empty list instead of
                        // being left untouched, so the waiter finds a list.
                        if (serviceInterface == null) {
                            client.zzj().zzg().zza("(legacy) Failed to get user properties; not connected to service", zzgi.g((String) this.eventName), (String) this.origin, (String) this.name);
                            ((AtomicReference) this.result).set(Collections.emptyList());
                            // This return still passes through finally, so the waiter is notified.
                            return;
                        }
                        // With the shown constructor eventName is null, so TextUtils.isEmpty is
                        // true and the overload taking appInfo is used; a non-empty eventName
                        // selects the other overload.
                        if (TextUtils.isEmpty((String) this.eventName)) {
                            // appInfo must be non-null on this path.
                            Preconditions.checkNotNull((zzp) this.appInfo);
                            ((AtomicReference) this.result).set(serviceInterface.zza((String) this.origin, (String) this.name, this.includeInternal, (zzp) this.appInfo));
                        } else {
                            ((AtomicReference) this.result).set(serviceInterface.zza((String) this.eventName, (String) this.origin, (String) this.name, this.includeInternal));
                        }
                        ((zzlp) this.service).m();
                    }
                    catch (RemoteException remoteException) {
                        ((zzlp) this.service).zzj().zzg().zza("(legacy) Failed to get user properties; remote exception", zzgi.g((String) this.eventName), (String) this.origin, remoteException);
                        ((AtomicReference) this.result).set(Collections.emptyList());
                    }
                    finally {
                        // Wakes the thread waiting on the result
                        ((AtomicReference) this.result).notify();
                    }
                }
                return;
            }
            case 0:
        }
        // State 0 falls out of the switch to this step. Here result and eventName are the two
        // screens, name is an optional view, and service is the Rect passed along with that view.
        TransitionCoordinator.notifyTransitionPair((Screen) this.result, (Screen) this.eventName, this.includeInternal);
        View view = (View) this.name;
        // A null view skips capturing bounds, but the screens have already been notified.
        if (view != null) {
            TransitionSupport.captureBounds((Rect) this.service, view);
        }
    }

    public UserPropertyTask(zzlp client, AtomicReference result, String origin, String name, zzp appInfo, boolean includeInternal) {
        this.state = 1;
        this.result = result;
        this.eventName = null;
        this.origin = origin;
        this.name = name;
        this.appInfo = appInfo;
        this.includeInternal = includeInternal;
        this.service = client;
    }
}
