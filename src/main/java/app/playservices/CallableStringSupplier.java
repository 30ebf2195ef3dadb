/*
 * Wraps a Callable as a string supplier. Each call to resolve runs the callable and casts its
 * result to String.
 */
package app.playservices;

import com.google.android.gms.common.zze;

import java.util.concurrent.Callable;

public final class CallableStringSupplier extends StringSupplierBase {
    public final Callable callable;

    public CallableStringSupplier(zze func) {
        super(false, 1, null, null);
        this.callable = func;
    }

    @Override
    public final String resolve() {
        try {
            return (String) callable.call();
        } catch (Exception e) {
            // resolve declares no checked exceptions, so any exception from the callable is
            // rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
