/*
 * Relays a drawable's invalidate and scheduling requests to another object. The only constructor
 * stores a Drawable and sets mode 1. Each request then goes to that drawable's invalidateSelf,
 * scheduleSelf or unscheduleSelf, which pass it on to its own callback with itself as the source.
 */
package drawcallback;

import android.graphics.drawable.Drawable;


// Mode 0 forwards to another callback, any other mode to the drawable itself.
public final class DrawableCallbackForwarder implements Drawable.Callback {
    public final int mode;
    public final Object target;

    public DrawableCallbackForwarder(Drawable drawable) {
        mode = 1;
        this.target = drawable;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        switch (this.mode) {
            // In mode 0, invalidation stops here and is not passed on.
            case 0:
                return;
            default:
                ((Drawable) this.target).invalidateSelf();
                return;
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        switch (this.mode) {
            case 0:
                Drawable.Callback callback = (Drawable.Callback) this.target;
                if (callback != null) {
                    callback.scheduleDrawable(who, what, when);
                    return;
                }
                return;
            default:
                ((Drawable) this.target).scheduleSelf(what, when);
                return;
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        switch (this.mode) {
            case 0:
                Drawable.Callback callback = (Drawable.Callback) this.target;
                if (callback != null) {
                    callback.unscheduleDrawable(who, what);
                    return;
                }
                return;
            default:
                ((Drawable) this.target).unscheduleSelf(what);
                return;
        }
    }
}
