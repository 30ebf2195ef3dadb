/*
 * Runs the startup components listed in a metadata Bundle, through one process-wide instance made
 * with double-checked locking. discoverAndInitialize keeps the classes whose metadata value
 * matches the app's startup string and that implement Initializer, then passes each one to
 * doInitialize. doInitialize builds a component's dependencies depth first and then calls its
 * create. mInitialized caches each result, so a component shared by several others is created
 * once, and the initializing set carried through the recursion detects dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import com.selsarel.android.readout.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    /**
     * Guards creation of sInstance; because sInstance is volatile, threads that skip the lock
     * still see a fully built instance.
     */
    public static final Object lock;
    public static volatile AppInitializer sInstance;
    public final Context mContext;
    /**
     * Initializer classes found in metadata; the set is kept across calls to
     * discoverAndInitialize.
     */
    public final HashSet<Class<?>> mDiscovered;
    /**
     * Maps each finished component class to the value its create returned.
     */
    public final HashMap<Class<?>, Object> mInitialized;

    static {
        lock = new Object();
    }

    public AppInitializer(Context context) {
        // Keeps the application context, so the singleton does not hold on to whatever activity or
        // service was passed in.
        context = context.getApplicationContext();
        this.mContext = context;
        this.mDiscovered = new HashSet<>();
        this.mInitialized = new HashMap<>();
    }

    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            Object object = lock;
            synchronized (object) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and entering synchronized.
                if (sInstance == null) {
                    AppInitializer.sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public final void discoverAndInitialize(Bundle bundle) {
        String startup = this.mContext.getString(R.string.androidx_startup);
        // A null bundle leaves nothing to discover, but the resource string has already been read
        // by this point.
        if (bundle == null) return;
        try {
            HashSet<Class<?>> initializing = new HashSet<>();
            Iterator<String> iterator = bundle.keySet().iterator();
            HashSet<Class<?>> discovered = this.mDiscovered;
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Only metadata entries marked with the startup value name components
                if (!startup.equals(bundle.getString(key, null))) continue;
                // A listed name that is not on the classpath throws ClassNotFoundException, which
                // is wrapped in StartupException below.
                Class<?> component = Class.forName(key);
                if (Initializer.class.isAssignableFrom(component)) {
                    discovered.add(component);
                }
            }
            // Iterates the whole shared set, including classes found by earlier calls; any class
            // already in mInitialized comes back from the cache instead of being created again.
            for (Class<?> component : discovered) {
                this.doInitialize(component, initializing);
            }
        }
        catch (ClassNotFoundException classNotFoundException) {
            throw new StartupException(classNotFoundException);
        }
    }

    public final Object doInitialize(Class<?> component, HashSet<Class<?>> initializing) {
        boolean tracing = Trace.isEnabled();
        try {
            if (tracing) {
                Trace.beginSection(component.getSimpleName());
            }
            // A class already on the current dependency path depends on itself. For example, if A
            // needs B and B needs A, A is added, then B is added, then B asks for A and this
            // throws.
            if (initializing.contains(component)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", component.getName()));
            }
            HashMap<Class<?>, Object> initialized = this.mInitialized;
            Object result;
            if (!initialized.containsKey(component)) {
                // Marked before its dependencies are built so that a cycle leading back to it is
                // caught; the mark is removed only after create returns.
                initializing.add(component);
                try {
                    // Needs an accessible no-argument constructor. Any failure here, in a
                    // dependency, or in create, including a cycle found in a nested call, is
                    // wrapped in StartupException.
                    Initializer<?> initializer = (Initializer<?>) component.getDeclaredConstructor().newInstance();
                    List<?> dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Object dependency : dependencies) {
                            // Dependencies already cached are skipped, and their results are not
                            // passed to create.
                            if (!initialized.containsKey(dependency)) {
                                this.doInitialize((Class<?>) dependency, initializing);
                            }
                        }
                    }
                    result = initializer.create(this.mContext);
                    initializing.remove(component);
                    // A result is cached only after create has returned.
                    initialized.put(component, result);
                }
                catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = initialized.get(component);
            }
            return result;
        }
        finally {
            Trace.endSection();
        }
    }
}
