/*
 * Forwards a lifecycle Observer change to a host activity's banner ad manager, asking it to show
 * or hide the ad container. caseIndex picks the host: 0 treats target as ConfigActivity, and any
 * other value treats it as QandAActivity. Both branches read the host's bannerAdView and binding
 * fields, so those must be set before the first change arrives. The visibility passed on is the
 * flag fixed at construction, not the observed value.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.FrameLayout;

import com.selsarel.android.readout.activities.ConfigActivity;
import com.selsarel.android.readout.activities.QandAActivity;

import androidx.lifecycle.Observer;
import app.ads.BannerAdManager;
import com.selsarel.android.readout.databinding.ActivityConfigBinding;
import app.prefs.QandABinding;
import androidx.appcompat.app.AppCompatActivity;

public final class BannerAdObserver implements Observer {
    /**
     * caseIndex selects the branch in onChanged, and the target must be of the matching activity
     * class or the cast throws ClassCastException.
     */
    public final int caseIndex;
    public final AppCompatActivity target;
    public final boolean visible;

    public BannerAdObserver(AppCompatActivity target, boolean visible, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.visible = visible;
    }

    @Override
    public final void onChanged(Object value) {
        int caseIndex = this.caseIndex;
        boolean visible = this.visible;
        AppCompatActivity host = this.target;
        switch (caseIndex) {
            case 0:
                ConfigActivity this_ = (ConfigActivity) host;
                ((Boolean) value).booleanValue();
                BannerAdManager bannerAdManager = this_.bannerAdView;
                // An unset bannerAdView or binding makes the Kotlin helper throw
                // UninitializedPropertyAccessException naming the field, so this observer must not
                // fire before the host has built both.
                if (bannerAdManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bannerAdView");
                    throw null;
                }
                Context applicationContext = this_.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                ActivityConfigBinding binding = this_.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout adViewContainer = binding.adViewContainer;
                Intrinsics.checkNotNullExpressionValue(adViewContainer, "adViewContainer");
                // The manager is handed the application context, not the activity, along with the
                // container taken from the binding.
                bannerAdManager.updateVisibility(applicationContext, adViewContainer, visible);
                return;
            default:
                // Same steps as case 0, using QandAActivity's own bannerAdView and binding fields.
                QandAActivity this_2 = (QandAActivity) host;
                ((Boolean) value).booleanValue();
                BannerAdManager bannerAdManager2 = this_2.bannerAdView;
                if (bannerAdManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bannerAdView");
                    throw null;
                }
                Context applicationContext2 = this_2.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                QandABinding binding2 = this_2.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout adViewContainer2 = binding2.adViewContainer;
                Intrinsics.checkNotNullExpressionValue(adViewContainer2, "adViewContainer");
                bannerAdManager2.updateVisibility(applicationContext2, adViewContainer2, visible);
                return;
        }
    }
}
