/*
 * Builds the Q&A screen from its binding, sets up the banner according to the paid flag in prefs,
 * and wires six buttons to QandAButtonHandler with indices 0 to 5. The three public methods open
 * the system speech settings, the engine's voice-data installer, or the store page of the Google
 * speech engine. Each goes through start, so a device with no app for that intent gets a long
 * toast instead of a crash. The ad observer registered in onCreate is unregistered in onDestroy.
 */
package com.selsarel.android.readout.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selsarel.android.readout.R;

import app.ads.AdConfig;
import app.ads.BannerAdManager;
import app.prefs.PrefsStore;
import app.prefs.QandABinding;
import app.purchase.BillingViewModel;
import app.ui.BannerAdObserver;
import app.ui.PurchaseStateObserver;
import app.ui.QandAButtonHandler;
import app.view.ClickUtils;

/**
 * Questions and answers, each with the button that fixes it: voice settings, voice data, the
 * Google engine. Unpaid users see a banner, as on the settings screen.
 */
public final class QandAActivity extends AppCompatActivity {
    // The value the handlers read at the start of each action (always 0).
    public static final int REQUEST_CODE = 0, defaultCode = 0;

    public QandABinding binding;
    public BannerAdManager bannerAdView;
    private BannerAdObserver adObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = QandABinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Read once here and passed to both the banner setup and the observer, so a purchase made
        // while this screen is open is not seen through this value.
        boolean isPurchased = new PrefsStore(this).isPaid();
        bannerAdView = new BannerAdManager();
        // bannerAdView must already be assigned, because the callback reads activity.bannerAdView
        // when it runs. Case index 1 makes AdLoadCallback cast its target to QandAActivity; 0
        // would cast to ConfigActivity and fail here.
        bannerAdView.setupAdView(this, binding.adViewContainer, isPurchased, new ui.AdLoadCallback(this, isPurchased, 1));
        adObserver = new BannerAdObserver(this, isPurchased, 1);
        AdConfig.register(this, adObserver);
        // Observed with this activity as lifecycle owner, so LiveData stops delivering once the
        // screen is destroyed.
        BillingViewModel.getSharedInstance().purchaseTypeLive.observe(this, new PurchaseStateObserver(this, 1));
        ClickUtils.setOnClick(binding.backButton, new QandAButtonHandler(this, 0));
        ClickUtils.setOnClick(binding.voiceSettingsButton, new QandAButtonHandler(this, 1));
        ClickUtils.setOnClick(binding.voiceSettingsButton2, new QandAButtonHandler(this, 2));
        ClickUtils.setOnClick(binding.installVoiceButton, new QandAButtonHandler(this, 3));
        ClickUtils.setOnClick(binding.installVoiceButton2, new QandAButtonHandler(this, 4));
        ClickUtils.setOnClick(binding.installGoogleButton, new QandAButtonHandler(this, 5));
    }

    @Override
    protected void onDestroy() {
        // Pairs with AdConfig.register in onCreate, so the same observer instance is removed.
        AdConfig.unregister(adObserver);
        super.onDestroy();
    }

    public void openVoiceSettings() {
        start(new Intent("com.android.settings.TTS_SETTINGS"), R.string.notSupported);
    }

    public void installVoice() {
        start(new Intent("android.speech.tts.engine.INSTALL_TTS_DATA"), R.string.notSupported);
    }

    public void installGoogle() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.tts")), R.string.notSupported);
    }

    private void start(Intent intent, int failure) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), failure, Toast.LENGTH_LONG).show();
        }
    }
}
