/*
 * Bridges a purchase-state event back to the main screen's banner ad. Each launch runs this
 * coroutine body once on the dispatcher it was launched with, and it asks the activity's
 * BannerAdManager to show or hide the banner in its container, based on the premium flag.
 */
package app.ui;

import com.selsarel.android.readout.databinding.ActivityMainBinding;

import android.widget.FrameLayout;

import com.selsarel.android.readout.activities.MainActivity;

import app.ads.BannerAdManager;
import app.prefs.PrefsStore;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

/**
 * A two-argument Kotlin suspend lambda; the arity 2 passed to super matches the scope and
 * continuation that invoke receives.
 */
public final class BannerAdLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainActivity activity;

    public BannerAdLoader(MainActivity mainActivity, Continuation continuation2) {
        super(2, continuation2);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new BannerAdLoader(this.activity, continuation2);
    }

    /**
     * Each invoke builds a fresh instance through create, then runs its body with Unit as the
     * resumed result.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        BannerAdLoader bannerAdLoader = (BannerAdLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        bannerAdLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the continuation was resumed with a failure, before any view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        // bannerAdView and binding behave like lateinit properties, so running this before the
        // activity sets them throws rather than returning quietly.
        BannerAdManager bannerAdManager = mainActivity.bannerAdView;
        if (bannerAdManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerAdView");
            throw null;
        }
        ActivityMainBinding prefsStore = mainActivity.binding;
        if (prefsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        FrameLayout frameLayout = (FrameLayout) prefsStore.adViewContainer;
        Intrinsics.checkNotNullExpressionValue(frameLayout, "adViewContainer");
        // The premium flag is read at run time, not at launch, so it reflects the state when the
        // coroutine actually runs.
        bannerAdManager.updateVisibility(mainActivity, frameLayout, mainActivity.isPremiumManaged());
        return Unit.INSTANCE;
    }
}
