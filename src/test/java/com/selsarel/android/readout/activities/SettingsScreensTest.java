/*
 * Drives the settings, Q&A and upgrade activities with activity checking on, so each outgoing
 * intent resolves only if an activity was registered for it. deviceOpens registers those handlers,
 * and one test checks the toast fallbacks before registering any. Billing state is reset before
 * each test by dropping the shared BillingViewModel and after each by emptying held purchases of
 * both types; storeHolds places a purchase and runs the app's "kakunin" check so the screens see
 * it.
 */
package com.selsarel.android.readout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.selsarel.android.readout.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.purchase.BillingManager;
import app.purchase.BillingViewModel;
import app.purchase.PurchaseType;

/** The settings, Q&A and upgrade screens, launched as the app launches them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /** As on a device: an activity that nothing declares can't be started. */
    @Before
    public void unpaidOnADevice() {
        // Dropping the static instance lets getSharedInstance build a fresh one, so purchase state
        // from an earlier test does not carry over.
        BillingViewModel.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void emptyStore() {
        // Both product types are emptied, since storeHolds may have filled either.
        BillingClient.holdPurchasesForTest("subs", List.of());
        BillingClient.holdPurchasesForTest("inapp", List.of());
    }

    /** An app on the device that opens this action (and scheme), as the system settings, a browser or the store do. */
    private static void deviceOpens(String action, String scheme) {
        // Action hash and scheme in the class name give each pair its own component; a null scheme
        // gives the suffix "null". So VIEW with "https" and VIEW with "market" get separate
        // entries.
        ComponentName app = new ComponentName("device.app", "device.app.Opens" + action.hashCode() + scheme);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Without a scheme the filter matches only intents carrying no data URI.
        if (scheme != null) filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The billing stand-in holds this purchase, and the app's own purchase check finds it. */
    private static void storeHolds(String type, String product) {
        BillingClient.holdPurchasesForTest(type, List.of(new Purchase(product, Purchase.PurchaseState.PURCHASED, "token", false)));
        // Runs the app's own purchase check, so state changes by the same path the app uses.
        BillingManager.handlePurchase("kakunin", null);
        // Lets results posted to the main looper be applied before the caller asserts.
        idle();
    }

    private static Intent next(android.app.Activity activity) {
        // Each call removes one intent from the recorded queue, so a call may be made just to
        // discard an intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void settingsRowsDoTheirJobs() {
        ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // Nothing is registered yet, so each of these three buttons falls back to its toast.
        settings.binding.otherAppBtn.performClick();
        assertEquals(settings.getString(R.string.browser_not_found), ShadowToast.getTextOfLatestToast());
        settings.binding.voiceInstallBtn.performClick();
        assertEquals(settings.getString(R.string.notSupported), ShadowToast.getTextOfLatestToast());
        settings.binding.mailBtn.performClick();
        assertEquals(settings.getString(R.string.mail_app_not_found), ShadowToast.getTextOfLatestToast());

        deviceOpens("com.android.settings.TTS_SETTINGS", null);
        deviceOpens(Intent.ACTION_VIEW, "https");
        settings.binding.voiceBtn.performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", next(settings).getAction());
        settings.binding.billingBtn.performClick();
        assertEquals(UpgradePage.class.getName(), next(settings).getComponent().getClassName());
        settings.binding.qAndABtn.performClick();
        assertEquals(QandAActivity.class.getName(), next(settings).getComponent().getClassName());
        settings.binding.licenseBtn.performClick();
        assertEquals(OssLicensesMenuActivity.class.getName(), next(settings).getComponent().getClassName());
        settings.binding.termsBtn.performClick();
        assertEquals(Intent.ACTION_VIEW, next(settings).getAction());
        // The review button shows a "review" fragment once the looper runs.
        settings.binding.reviewBtn.performClick();
        idle();
        assertNotNull(settings.getSupportFragmentManager().findFragmentByTag("review"));
    }

    @Test
    public void darkModeIsStoredAndAppliedAtOnce() {
        ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // Starting from off, the first click turns dark mode on and stores 2; the second turns it
        // off and stores 1.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        settings.binding.darkBtn.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(2, settings.getSharedPreferences("Data", Context.MODE_PRIVATE).getInt("darkmode", 0));
        settings.binding.darkBtn.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(1, settings.getSharedPreferences("Data", Context.MODE_PRIVATE).getInt("darkmode", 0));
    }

    @Test
    public void anotherEngineGetsTheRecommendationUntilNeverShowIsChosen() {
        // With an engine other than the recommended one as default, the voice button shows the
        // recommendation first.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "tts_default_synth", "com.other.tts");
        deviceOpens("com.android.settings.TTS_SETTINGS", null);
        ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        settings.binding.voiceBtn.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.never_display_button).performClick();
        // Never-show stores "recomendEngineAlert" as true.
        assertTrue(settings.getSharedPreferences("Data", Context.MODE_PRIVATE).getBoolean("recomendEngineAlert", false));
        // Discards any intent queued by the first click so the check below reads only the second
        // click's intent.
        next(settings);
        settings.binding.voiceBtn.performClick();
        // With the flag set, the voice button opens the TTS settings directly.
        assertEquals("com.android.settings.TTS_SETTINGS", next(settings).getAction());
    }

    @Test
    public void qAndAButtonsOpenWhatTheyName() {
        QandAActivity qanda = Robolectric.buildActivity(QandAActivity.class).setup().get();
        // Handlers are registered after the activity is built; they only matter when each button
        // is clicked.
        deviceOpens("com.android.settings.TTS_SETTINGS", null);
        deviceOpens("android.speech.tts.engine.INSTALL_TTS_DATA", null);
        deviceOpens(Intent.ACTION_VIEW, "market");
        qanda.binding.voiceSettingsButton.performClick();
        assertEquals("com.android.settings.TTS_SETTINGS", next(qanda).getAction());
        qanda.binding.installVoiceButton.performClick();
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", next(qanda).getAction());
        qanda.binding.installGoogleButton.performClick();
        assertEquals("market://details?id=com.google.android.tts", next(qanda).getDataString());
        qanda.binding.backButton.performClick();
        assertTrue(qanda.isFinishing());
    }

    @Test
    public void upgradePlansPurchaseRestoreAndLinks() {
        UpgradePage page = Robolectric.buildActivity(UpgradePage.class).setup().get();
        deviceOpens(Intent.ACTION_VIEW, "https");
        page.binding.onetimeItem.performClick();
        // Choosing the one-time item selects it and deselects the monthly item.
        assertTrue(page.binding.onetimeItem.getSelect());
        assertFalse(page.binding.monthlyItem.getSelect());
        page.binding.purchaseButton.performClick();
        idle();
        // With an empty store, purchasing leaves the state at NON_PAID.
        assertEquals(PurchaseType.NON_PAID, BillingViewModel.getSharedInstance().purchaseTypeLive.getValue());
        page.binding.restoreButton.performClick();
        idle();
        // Restore with nothing held shows nothing_to_restore.
        assertEquals(page.getString(R.string.nothing_to_restore), ShadowToast.getTextOfLatestToast());
        page.binding.termsButton.performClick();
        assertEquals(Intent.ACTION_VIEW, next(page).getAction());
        page.binding.cancelHelpButton.performClick();
        assertEquals(Intent.ACTION_VIEW, next(page).getAction());

        // With "subsc2" held as a subscription, the purchase button shows the sudenikonyuzumidesu
        // toast instead of starting a purchase.
        storeHolds("subs", "subsc2");
        page.binding.purchaseButton.performClick();
        assertEquals(page.getString(R.string.sudenikonyuzumidesu), ShadowToast.getTextOfLatestToast());
        page.binding.backButton.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSettingsBannerHidesWhenThePurchaseTurnsPaid() {
        ConfigActivity settings = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // The banner is marked initialized before the purchase arrives.
        settings.bannerAdView.setInitialized(true);
        storeHolds("inapp", "kaikiri");
        // Holding "kaikiri" as an in-app purchase turns the state paid, and the ad container is
        // hidden without a restart.
        assertEquals(View.GONE, settings.binding.adViewContainer.getVisibility());
    }
}
