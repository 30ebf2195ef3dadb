/*
 * Gathers static wrappers for platform calls added in API level 29: the WindowInsets.Builder
 * constructors and setters, and Context.bindService with an Executor. Callers need an SDK check of
 * 29 or more before using them. Each setter changes the builder in place, and build() still has to
 * be called on it.
 */
package insets;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.view.WindowInsets;

import java.util.concurrent.Executor;

public abstract class WindowInsetsHelper {
    public static void setStableInsets(WindowInsets.Builder builder, Insets stableInsets){
        builder.setStableInsets(stableInsets);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets mandatorySystemGestureInsets){
        builder.setMandatorySystemGestureInsets(mandatorySystemGestureInsets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets systemGestureInsets){
        builder.setSystemGestureInsets(systemGestureInsets);
    }

    public static WindowInsets.Builder newInsetsBuilder(){
        return new WindowInsets.Builder();
    }
    public static WindowInsets.Builder newInsetsBuilderFrom(WindowInsets insets){
        // The new builder starts from all inset values of the given insets.
        return new WindowInsets.Builder(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets tappableElementInsets){
        builder.setTappableElementInsets(tappableElementInsets);
    }

    /**
     * Flags come first here but are passed second. ServiceConnection callbacks run on executor,
     * and the result is true when the bind request was accepted.
     */
    public static boolean bindServiceWithFlags(int extraFlags, Context context, Intent service, ServiceConnection conn, Executor executor){
        return context.bindService(service, extraFlags, executor, conn);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets systemWindowInsets){
        builder.setSystemWindowInsets(systemWindowInsets);
    }
}
