package app.ui;

import android.widget.FrameLayout;

import com.selsarel.android.readout.activities.MainActivity;

import app.ads.BannerAdManager;
import app.prefs.PrefsStore;
import base.Unit;
import checks.Intrinsics;
import continuations.Continuation2;
import coroutines.SuspendLambda;
import dispatch.CoroutineScope;
import functions.BiCallback;

/**
 * Coroutine body that recomputes banner visibility for the activity; it is launched from
 * MainActivityHandler.
 */
public final class BannerAdLoader extends SuspendLambda implements BiCallback {

    public final MainActivity activity;

    public BannerAdLoader(MainActivity mainActivity, Continuation2 continuation2) {
        super(2, continuation2);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // A new instance is made for each launch, holding the same activity.
        return new BannerAdLoader(this.activity, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The new instance runs at once, and Unit is returned whatever its body does.
        BannerAdLoader bannerAdLoader = (BannerAdLoader) create((CoroutineScope) obj, (Continuation2) obj2);
        Unit unit = Unit.INSTANCE;
        bannerAdLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the coroutine resumed with a failure result, this rethrows it before any view is
        // touched.
        Intrinsics.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        BannerAdManager bannerAdManager = mainActivity.bannerAdManager;
        // This throws if the activity has not yet set up its banner manager or binding.
        if (bannerAdManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerAdView");
            throw null;
        }
        PrefsStore prefsStore = mainActivity.prefsStore;
        if (prefsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        FrameLayout frameLayout = (FrameLayout) prefsStore.selectionEndKey;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "adViewContainer");
        bannerAdManager.updateVisibility(mainActivity, frameLayout, mainActivity.shouldShowAds());
        return Unit.INSTANCE;
    }
}
