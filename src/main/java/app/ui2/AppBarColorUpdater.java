/*
 * Animator listener that cross-fades an app bar colour. On each frame it blends the start and end
 * default colours by the animated value and stores the result in the colour holder. It also passes
 * the colour to TintHelper for T0 when U0 matches the tint key, and forwards it to the bar's
 * listeners in W.
 */
package app.ui2;

import colors.ColorMath;

import graphics.TintHelper;

import logging.DebugLog;

public final class AppBarColorUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    public final android.content.res.ColorStateList startColor;
    public final android.content.res.ColorStateList endColor;
    public final shapes.ColorHolder colorHolder;
    public final Integer tintKey;

    public AppBarColorUpdater(
            com.google.android.material.appbar.AppBarLayout appBarLayout,
            android.content.res.ColorStateList colorStateList,
            android.content.res.ColorStateList colorStateList2,
            shapes.ColorHolder colorHolder,
            Integer num) {
        this.appBarLayout = appBarLayout;
        this.startColor = colorStateList;
        this.endColor = colorStateList2;
        this.colorHolder = colorHolder;
        this.tintKey = num;
    }

    @Override
    public final void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        int ignored = com.google.android.material.appbar.AppBarLayout.X0;

        com.google.android.material.appbar.AppBarLayout appBarLayout = this.appBarLayout;
        // The animator must produce Float values; any other value type fails this cast.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Only each list's default colour is used, so colours for other states do not animate.
        int defaultColor = startColor.getDefaultColor();
        int defaultColor2 = endColor.getDefaultColor();
        int j = ColorMath.blend(defaultColor, floatValue, defaultColor2);

        colorHolder.setColor(android.content.res.ColorStateList.valueOf(j));

        // equals is called on U0, so a null tintKey simply skips the tint.
        if (appBarLayout.T0 != null && appBarLayout.U0 != null && appBarLayout.U0.equals(tintKey)) {
            TintHelper.setTint(appBarLayout.T0, j);
        }

        java.util.ArrayList arrayList = appBarLayout.W;
        if (arrayList.isEmpty()) return;

        for (Object listener : arrayList) {
            DebugLog.log(listener);
            // Listeners are notified only while the holder's pending state is non-null. Each
            // element must be a LiftOnScrollListener, or the cast fails.
            if (colorHolder.state.pending != null) {
                ((com.google.android.material.appbar.AppBarLayout.LiftOnScrollListener) listener).onUpdate(0f, j);
            }
        }

    }
}
