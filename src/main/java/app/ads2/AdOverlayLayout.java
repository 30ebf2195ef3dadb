/*
 * Builds a zzau from the activity and the first string, passes it the other two strings, and
 * forwards every intercepted touch to it unless touchDisabled is set.
 */
package app.ads2;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.internal.util.zzau;

public final class AdOverlayLayout extends RelativeLayout {
    public final zzau adView;
    public boolean touchDisabled;

    public AdOverlayLayout(Activity activity, String str, String str2, String str3) {
        super(activity);
        zzau adViewHelper = new zzau(activity, str);
        this.adView = adViewHelper;
        adViewHelper.zzo(str2);
        adViewHelper.zzn(str3);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!this.touchDisabled) {
            this.adView.zzm(motionEvent);
        }
        // Returning false never takes the gesture from the children, so they still get every
        // touch.
        return false;
    }
}
