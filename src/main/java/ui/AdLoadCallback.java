/*
 * A Function0 that, when invoked, loads a banner into the activity's adViewContainer through that
 * activity's own bannerAdView. The index must match the activity type passed in, or the cast
 * fails.
 */
package ui;

import androidx.appcompat.app.AppCompatActivity;

import com.selsarel.android.readout.activities.ConfigActivity;
import com.selsarel.android.readout.activities.QandAActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Once the banner container is laid out, loads the banner of the settings (0) or Q&A (1) screen. */
public final class AdLoadCallback implements Function0<Unit> {
    public final AppCompatActivity target;
    public final boolean isPurchased;
    public final int caseIndex;

    public AdLoadCallback(AppCompatActivity target, boolean isPurchased, int caseIndex) {
        this.target = target;
        this.isPurchased = isPurchased;
        this.caseIndex = caseIndex;
    }

    @Override
    public Unit invoke() {
        // 0 means ConfigActivity; any other value takes the Q&A branch. For example, QandAActivity
        // passes 1.
        if (caseIndex == 0) {
            ConfigActivity activity = (ConfigActivity) target;
            activity.bannerAdView.loadAd(activity, activity.binding.adViewContainer, isPurchased);
        } else {
            QandAActivity activity = (QandAActivity) target;
            activity.bannerAdView.loadAd(activity, activity.binding.adViewContainer, isPurchased);
        }
        // Kotlin callers of Function0<Unit> expect a value, so Unit.INSTANCE is returned.
        return Unit.INSTANCE;
    }
}
