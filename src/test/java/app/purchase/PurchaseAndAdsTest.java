/*
 * Drives MainActivity under Robolectric to check how purchases held by the billing client become
 * the stored and published purchase type, how the banner follows the paid flag, that the
 * interstitial path calls back, and how the remote config fetch and the ads start behave. Each
 * test boots the activity through start(), which hands the bind a connected speech service first.
 * Purchases are held with holdPurchasesForTest before start() or before a manual handlePurchase
 * call. BillingManager.INSTANCE and BillingViewModel.instance are static, so emptyStore resets
 * them and both held lists after every test.
 */
package app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.selsarel.android.readout.activities.MainActivity;
import com.selsarel.android.readout.service.TextToSpeechService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import app.ads.AdConfig;
import app.core.RemoteConfigFetcher;
import app.prefs.PrefsStore;
import app.runnables.TextUpdateTask;
import app.service.ServiceBinder;
import app.tasks.UiTask;

/** The purchase check, banner, interstitial, remote config and ads start, on the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAndAdsTest {
    /**
     * Empties both the "subs" and "inapp" lists and drops the billing client and the shared view
     * model, so the next test does not inherit this test's purchases or its published values.
     */
    @After
    public void emptyStore() {
        BillingClient.holdPurchasesForTest("subs", Collections.emptyList());
        BillingClient.holdPurchasesForTest("inapp", Collections.emptyList());
        BillingManager.INSTANCE.setBillingClient(null);
        BillingViewModel.instance = null;
    }

    private MainActivity start() {
        // The service is created before the activity so that MainActivity's bindService receives
        // this ServiceBinder instead of a binding that never connects.
        TextToSpeechService service = Robolectric.buildService(TextToSpeechService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), TextToSpeechService.class), new ServiceBinder(service));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks that setup posted to the main looper, so values published through the
        // view model's live data are set before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Builds a one-element list with a PURCHASED purchase of the given product; its token is
     * "token-" plus the product, for example "token-subsc2".
     */
    private static List<Purchase> bought(String product) {
        return Collections.singletonList(new Purchase(product, Purchase.PurchaseState.PURCHASED, "token-" + product, false));
    }

    @Test
    public void theStartCheckLeavesAnUnpaidUserUnpaid() {
        MainActivity activity = start();
        assertEquals(PurchaseType.NON_PAID, BillingViewModel.getSharedInstance().purchaseTypeLive.getValue());
        assertFalse(BillingViewModel.getSharedInstance().purchaseStateLive.getValue());
        assertFalse(new PrefsStore(activity).isPaid());
    }

    @Test
    public void aHeldSubscriptionOrOneTimePurchaseIsStoredAndPublished() {
        // A held "subs" purchase makes the start-up check write SUBSCRIPTION to the prefs and
        // publish it on purchaseTypeLive.
        BillingClient.holdPurchasesForTest("subs", bought("subsc2"));
        MainActivity activity = start();
        assertEquals(PurchaseType.SUBSCRIPTION, new PrefsStore(activity).getPurchaseType());
        assertEquals(PurchaseType.SUBSCRIPTION, BillingViewModel.getSharedInstance().purchaseTypeLive.getValue());

        // The held lists are swapped to an inapp-only purchase and the check is rerun by hand;
        // idling lets its result reach the prefs before they are read.
        BillingClient.holdPurchasesForTest("subs", Collections.emptyList());
        BillingClient.holdPurchasesForTest("inapp", bought("kaikiri"));
        BillingManager.handlePurchase("kakunin", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PurchaseType.ONE_TIME_PURCHASE, new PrefsStore(activity).getPurchaseType());
        assertTrue(new PrefsStore(activity).isPaid());
    }

    @Test
    public void theBannerLoadsForUnpaidUsersAndHidesForPaidOnes() {
        MainActivity activity = start();
        // The banner's initialized flag and the ad config are set directly. loadAd with false adds
        // an AdView and leaves the container visible, and updateVisibility with true then sets it
        // GONE.
        activity.bannerAdView.setInitialized(true);
        AdConfig.enabled = true;
        AdConfig.bannerId = "banner";
        activity.bannerAdView.loadAd(activity, activity.binding.adViewContainer, false);
        assertTrue(activity.binding.adViewContainer.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, activity.binding.adViewContainer.getVisibility());
        activity.bannerAdView.updateVisibility(activity, activity.binding.adViewContainer, true);
        assertEquals(View.GONE, activity.binding.adViewContainer.getVisibility());
    }

    @Test
    public void theInterstitialPathRunsItsCallbackOnce() {
        MainActivity activity = start();
        // The counter lives in an array because a lambda can only capture effectively final
        // locals. The lambda returns kotlin.Unit because the callback is a Kotlin function type.
        int[] runs = {0};
        activity.countUsageAndShowAd(false, () -> {
            runs[0]++;
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs[0]);
    }

    @Test
    public void remoteConfigIsFetchedOncePerProcess() {
        // The first start sets both fetch flags. After fetchedThisSession is cleared, a second
        // start leaves it false, so no second fetch is recorded in the same process.
        start();
        assertTrue(RemoteConfigFetcher.fetchThrottled);
        assertTrue(RemoteConfigFetcher.fetchedThisSession);
        RemoteConfigFetcher.fetchedThisSession = false;
        start();
        assertFalse(RemoteConfigFetcher.fetchedThisSession);
    }

    @Test
    public void adsStartAfterConsentAndTheDeviceCheck() {
        MainActivity activity = start();
        // Ads are switched off first, so the later assertions show that running this task is what
        // enables them and sets a banner id ending in the package name.
        AdConfig.enabled = false;
        new TextUpdateTask(new UiTask(6), activity, 12).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdConfig.enabled);
        assertEquals("stand-in-banner-com.selsarel.android.readout", AdConfig.bannerId);
    }
}
