/*
 * Runs a settings screen. onCreate inflates the config layout, checks that every required child
 * view exists, binds it, and then wires up the banner ad, the purchase observers, eleven button
 * handlers and a back-press callback. Purchase status comes from the "Data" shared preferences, as
 * either a stored PurchaseType name or a fallback boolean flag, and is reduced to a purchased flag
 * that is passed to the ad components. onResume re-reads that status to update the banner
 * container, and onDestroy detaches the ad listener and purchase observer that onCreate attached.
 * getTtsEngine is a standalone static helper that returns a text-to-speech engine package name.
 */
package com.selsarel.android.readout.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdConfig;
import app.ads.BannerAdManager;
import callbacks.ResultHandler;
import com.selsarel.android.readout.databinding.ActivityConfigBinding;
import navigation.BackPressCallback;
import app.purchase.BillingViewModel;
import app.purchase.PurchaseType;
import ui.AdLoadCallback;
import app.ui.BannerAdObserver;
import app.ui.ConfigClickHandler;
import app.ui.PurchaseStateObserver;
import app.ui.TtsInitListener;

import com.selsarel.android.readout.R;

import androidx.viewbinding.ViewBindings;
import app.view.ClickUtils;

import java.util.List;

/**
 * onCreate fills the mutable fields only after every view lookup succeeds. onResume dereferences
 * them without checks, while onDestroy null-checks the two it releases.
 */
public final class ConfigActivity extends AppCompatActivity {
    /**
     * Context.MODE_PRIVATE, which is 0. It is passed as the last constructor argument to the ad
     * load callback, the banner observer and the purchase observer created in onCreate; the
     * shared-preference reads use MODE_PRIVATE directly instead.
     */
    public static final int DEFAULT_MODE = MODE_PRIVATE;
    // The value the handlers read at the start of each action (always 0).
    public static final int defaultCode = 0, REQUEST_CODE = 0, requestCode = 0;
    /**
     * Final and assigned in the constructor, so it exists before any lifecycle callback and can be
     * launched from any later point in the activity's life.
     */
    public final ActivityResultLauncher<Intent> ttsSettingsLauncher;
    /**
     * Assigned only after all 36 view lookups in onCreate succeed. It stays null if onCreate
     * throws.
     */
    public ActivityConfigBinding binding;
    /**
     * Created in onCreate and reused by onResume to update the ad container's visibility; onResume
     * assumes it is non-null.
     */
    public BannerAdManager bannerAdView;
    /**
     * Registered with AdConfig.Companion in onCreate and unregistered in onDestroy. Keeping it in
     * a field is what lets onDestroy pass the same instance back.
     */
    public BannerAdObserver purchaseListener;
    /**
     * Observes BillingViewModel's purchaseTypeLive with this activity as lifecycle owner. Keeping
     * it in a field is what lets onDestroy remove exactly this instance.
     */
    public PurchaseStateObserver lifecycleObserver;

    /**
     * registerForActivityResult must be called before the activity reaches STARTED, or it throws
     * IllegalStateException. Calling it from the constructor meets that rule. The result callback
     * is a ResultHandler built with the argument 8.
     */
    public ConfigActivity() {
        ttsSettingsLauncher = registerForActivityResult(new StartActivityForResult(),
                new ResultHandler(8));
    }

    // Returns the system default TTS engine, else the first installed one, else Google's engine.
    public static String getTtsEngine(ConfigActivity activity) {
        // "tts_default_synth" is the secure setting holding the user's chosen default engine
        // package. It is null when unset, and an empty value is treated the same way below.
        String engineName = Settings.Secure.getString(activity.getContentResolver(), "tts_default_synth");
        if (engineName != null && !engineName.isEmpty()) {
            return engineName;
        }
        // A temporary TextToSpeech instance is built only to call getEngines. It is shut down
        // before returning so its engine connection is released whichever branch is taken.
        TextToSpeech tts = new TextToSpeech(activity, new TtsInitListener(0));
        // getEngines lists the installed engines. Only the first entry is used, so the result
        // depends on the list's order.
        List<TextToSpeech.EngineInfo> engines = tts.getEngines();
        TextToSpeech.EngineInfo googleTTS = null;
        // googleTTS is the first listed engine, whatever its package. With an empty list it stays
        // null and the fixed fallback is used.
        if (!engines.isEmpty()) {
            googleTTS = engines.get(0);
        }
        // The reset is needed because engineName may still hold an empty setting value here.
        // Without it, a device whose setting is "" and which has no engines would return ""
        // instead of the fallback, since only null triggers the fallback.
        engineName = null;
        if (null != googleTTS) {
            engineName = googleTTS.name;
        }
        // Shutdown happens before the return expression so the instance is released even when no
        // engine was found.
        tts.shutdown();
        // Example: an empty setting and no installed engines give null here, so
        // "com.google.android.tts" is returned. If the first engine's name is found, that name is
        // returned unchanged.
        return engineName == null ? "com.google.android.tts" : engineName;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config);

        // Every required child view must exist; otherwise the missing ID is reported.
        View view = getLayoutInflater().inflate(R.layout.activity_config, null, false);
        // id always holds the ID of the lookup in progress, so when a null stops the chain it
        // names the first missing view. For example, if dark_image is absent, id ends as
        // R.id.dark_image and no later ID is checked. Lookups run in alphabetical order of ID
        // name.
        int id = R.id.ad_view_container;
        // ViewBindings.findChildViewById searches the subtrees under the root's direct children,
        // so the root itself never matches. The cast runs before the null check: a view found
        // under this ID but of another class throws ClassCastException rather than reaching the
        // missing-view error.
        FrameLayout adViewContainer = (FrameLayout) ViewBindings.findChildViewById(view, R.id.ad_view_container);
        if (adViewContainer != null) {
            id = R.id.billing_btn;
            ConstraintLayout billingButton = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.billing_btn);
            if (billingButton != null) {
                id = R.id.billing_image;
                ImageView billingImage = (ImageView) ViewBindings.findChildViewById(view, R.id.billing_image);
                if (billingImage != null) {
                    id = R.id.billing_text;
                    TextView billingText = (TextView) ViewBindings.findChildViewById(view, R.id.billing_text);
                    if (billingText != null) {
                        id = R.id.dark_btn;
                        ConstraintLayout darkButton = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.dark_btn);
                        if (darkButton != null) {
                            id = R.id.dark_image;
                            ImageView darkImage = (ImageView) ViewBindings.findChildViewById(view, R.id.dark_image);
                            if (darkImage != null) {
                                id = R.id.dark_text;
                                TextView darkText = (TextView) ViewBindings.findChildViewById(view, R.id.dark_text);
                                if (darkText != null) {
                                    id = R.id.license_btn;
                                    ConstraintLayout licenseButton = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.license_btn);
                                    if (licenseButton != null) {
                                        id = R.id.license_img;
                                        ImageView licenseImg = (ImageView) ViewBindings.findChildViewById(view, R.id.license_img);
                                        if (licenseImg != null) {
                                            id = R.id.license_text;
                                            TextView licenseText = (TextView) ViewBindings.findChildViewById(view, R.id.license_text);
                                            if (licenseText != null) {
                                                id = R.id.mail_btn;
                                                ConstraintLayout mailButton = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.mail_btn);
                                                if (mailButton != null) {
                                                    id = R.id.mail_image;
                                                    ImageView mailImage = (ImageView) ViewBindings.findChildViewById(view, R.id.mail_image);
                                                    if (mailImage != null) {
                                                        id = R.id.mail_text;
                                                        TextView mailText = (TextView) ViewBindings.findChildViewById(view, R.id.mail_text);
                                                        if (mailText != null) {
                                                            id = R.id.menu_scroll;
                                                            // The scroll container is checked like the buttons.
                                                            // A missing ScrollView stops the chain with id set
                                                            // to R.id.menu_scroll.
                                                            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, R.id.menu_scroll);
                                                            if (scrollView != null) {
                                                                id = R.id.other_app_btn;
                                                                ConstraintLayout otherAppBtn = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.other_app_btn);
                                                                if (otherAppBtn != null) {
                                                                    id = R.id.other_app_image;
                                                                    ImageView otherAppImg = (ImageView) ViewBindings.findChildViewById(view, R.id.other_app_image);
                                                                    if (otherAppImg != null) {
                                                                        id = R.id.other_app_text;
                                                                        TextView otherAppText = (TextView) ViewBindings.findChildViewById(view, R.id.other_app_text);
                                                                        if (otherAppText != null) {
                                                                            id = R.id.padding;
                                                                            // The view under the padding ID is expected to be a
                                                                            // ConstraintLayout. Any other class fails at the
                                                                            // cast rather than at the null check.
                                                                            ConstraintLayout padding = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.padding);
                                                                            if (padding != null) {
                                                                                id = R.id.privacy_btn;
                                                                                ConstraintLayout privacyButton = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.privacy_btn);
                                                                                if (privacyButton != null) {
                                                                                    id = R.id.privacy_img;
                                                                                    ImageView privacyImg = (ImageView) ViewBindings.findChildViewById(view, R.id.privacy_img);
                                                                                    if (privacyImg != null) {
                                                                                        id = R.id.privacy_text;
                                                                                        TextView privacyText = (TextView) ViewBindings.findChildViewById(view, R.id.privacy_text);
                                                                                        if (privacyText != null) {
                                                                                            id = R.id.q_and_a_btn;
                                                                                            ConstraintLayout qAndABtn = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.q_and_a_btn);
                                                                                            if (qAndABtn != null) {
                                                                                                id = R.id.q_and_a_image;
                                                                                                ImageView qAndAImg = (ImageView) ViewBindings.findChildViewById(view, R.id.q_and_a_image);
                                                                                                if (qAndAImg != null) {
                                                                                                    id = R.id.q_and_a_text;
                                                                                                    TextView qAndAText = (TextView) ViewBindings.findChildViewById(view, R.id.q_and_a_text);
                                                                                                    if (qAndAText != null) {
                                                                                                        id = R.id.review_btn;
                                                                                                        ConstraintLayout reviewBtn = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.review_btn);
                                                                                                        if (reviewBtn != null) {
                                                                                                            id = R.id.review_image;
                                                                                                            ImageView reviewImg = (ImageView) ViewBindings.findChildViewById(view, R.id.review_image);
                                                                                                            if (reviewImg != null) {
                                                                                                                id = R.id.review_text;
                                                                                                                TextView reviewText = (TextView) ViewBindings.findChildViewById(view, R.id.review_text);
                                                                                                                if (reviewText != null) {
                                                                                                                    id = R.id.terms_btn;
                                                                                                                    ConstraintLayout termsBtn = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.terms_btn);
                                                                                                                    if (termsBtn != null) {
                                                                                                                        id = R.id.terms_img;
                                                                                                                        ImageView termsImg = (ImageView) ViewBindings.findChildViewById(view, R.id.terms_img);
                                                                                                                        if (termsImg != null) {
                                                                                                                            id = R.id.terms_text;
                                                                                                                            TextView termsText = (TextView) ViewBindings.findChildViewById(view, R.id.terms_text);
                                                                                                                            if (termsText != null) {
                                                                                                                                id = R.id.voice_btn;
                                                                                                                                ConstraintLayout voiceBtn = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.voice_btn);
                                                                                                                                if (voiceBtn != null) {
                                                                                                                                    id = R.id.voice_image;
                                                                                                                                    ImageView voiceImg = (ImageView) ViewBindings.findChildViewById(view, R.id.voice_image);
                                                                                                                                    if (voiceImg != null) {
                                                                                                                                        id = R.id.voice_install_btn;
                                                                                                                                        ConstraintLayout voiceInstallBtn = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.voice_install_btn);
                                                                                                                                        if (voiceInstallBtn != null) {
                                                                                                                                            id = R.id.voice_install_image;
                                                                                                                                            ImageView voiceInstallImg = (ImageView) ViewBindings.findChildViewById(view, R.id.voice_install_image);
                                                                                                                                            if (voiceInstallImg != null) {
                                                                                                                                                id = R.id.voice_install_text;
                                                                                                                                                TextView voiceInstallText = (TextView) ViewBindings.findChildViewById(view, R.id.voice_install_text);
                                                                                                                                                if (voiceInstallText != null) {
                                                                                                                                                    id = R.id.voice_text;
                                                                                                                                                    TextView voiceText = (TextView) ViewBindings.findChildViewById(view, R.id.voice_text);
                                                                                                                                                    // Setup below runs only when this last of the 36
                                                                                                                                                    // lookups also succeeds. A null at any level falls
                                                                                                                                                    // out of every nested if to the throw at the end of
                                                                                                                                                    // onCreate.
                                                                                                                                                    if (voiceText != null) {
                                                                                                                                                        // The binding is built from the same inflated tree
                                                                                                                                                        // that was just checked, so its fields refer to
                                                                                                                                                        // views already known to exist.
                                                                                                                                                        binding = ActivityConfigBinding.bind(view);
                                                                                                                                                        // This inflated tree replaces the content set
                                                                                                                                                        // earlier in onCreate, so the views held by binding
                                                                                                                                                        // are the ones shown and clicked.
                                                                                                                                                        setContentView(view);

                                                                                                                                                        Context appContext = getApplicationContext();
                                                                                                                                                        // Starts as not purchased and flips only when the
                                                                                                                                                        // stored type is anything other than NON_PAID.
                                                                                                                                                        boolean isPurchased = false;
                                                                                                                                                        // The "purchasedType" key holds the name of a
                                                                                                                                                        // PurchaseType constant. When it is absent, the
                                                                                                                                                        // boolean "purchased" key decides instead.
                                                                                                                                                        String typeName = appContext.getSharedPreferences("Data", MODE_PRIVATE).getString("purchasedType", null);
                                                                                                                                                        // The three cases are: a stored name is parsed with
                                                                                                                                                        // valueOf; otherwise "purchased" true gives
                                                                                                                                                        // UNKNOWN_PURCHASE and false or absent gives
                                                                                                                                                        // NON_PAID. valueOf throws IllegalArgumentException
                                                                                                                                                        // for a name that matches no constant, and that
                                                                                                                                                        // exception leaves onCreate.
                                                                                                                                                        PurchaseType type = (null == typeName)
                                                                                                                                                                ? (appContext.getSharedPreferences("Data", MODE_PRIVATE).getBoolean("purchased", false) ? PurchaseType.UNKNOWN_PURCHASE : PurchaseType.NON_PAID)
                                                                                                                                                                : PurchaseType.valueOf(typeName);

                                                                                                                                                        // Every type except NON_PAID counts as purchased,
                                                                                                                                                        // including UNKNOWN_PURCHASE. For example, no
                                                                                                                                                        // "purchasedType" with "purchased" true yields
                                                                                                                                                        // isPurchased true.
                                                                                                                                                        if (type != PurchaseType.NON_PAID) {
                                                                                                                                                            isPurchased = true;
                                                                                                                                                        }

                                                                                                                                                        // The manager must exist before onResume, which
                                                                                                                                                        // calls updateVisibility on it.
                                                                                                                                                        bannerAdView = new BannerAdManager();
                                                                                                                                                        // The container, the purchased flag and a load
                                                                                                                                                        // callback carrying the same flag and mode are
                                                                                                                                                        // handed over together, so the initial ad setup and
                                                                                                                                                        // the callback see the same purchase state.
                                                                                                                                                        bannerAdView.setupAdView(this, binding.adViewContainer, isPurchased, new AdLoadCallback(this, isPurchased, DEFAULT_MODE));

                                                                                                                                                        // Built with the same purchased flag that was
                                                                                                                                                        // computed for the ad setup above.
                                                                                                                                                        purchaseListener = new BannerAdObserver(this, isPurchased, DEFAULT_MODE);
                                                                                                                                                        // Paired with unregister in onDestroy. The
                                                                                                                                                        // registration lasts until the activity is
                                                                                                                                                        // destroyed, not just while it is visible.
                                                                                                                                                        AdConfig.Companion.register(this, purchaseListener);

                                                                                                                                                        // Created only after the binding exists, so the
                                                                                                                                                        // observer's activity already has its views bound
                                                                                                                                                        // when updates arrive.
                                                                                                                                                        lifecycleObserver = new PurchaseStateObserver(this, DEFAULT_MODE);
                                                                                                                                                        // With this activity as LifecycleOwner, LiveData
                                                                                                                                                        // delivers values only while the activity is at
                                                                                                                                                        // least STARTED, and the latest value is delivered
                                                                                                                                                        // when it becomes active.
                                                                                                                                                        BillingViewModel.getSharedInstance().purchaseTypeLive.observe(this, lifecycleObserver);

                                                                                                                                                        // Each button gets its own ConfigClickHandler, and
                                                                                                                                                        // the integer is the only thing that tells them
                                                                                                                                                        // apart. The eleven buttons use 0 to 10, each
                                                                                                                                                        // exactly once, so reusing a number would make two
                                                                                                                                                        // buttons share a handler kind.
                                                                                                                                                        ClickUtils.setOnClick(binding.voiceBtn, new ConfigClickHandler(this, 4));
                                                                                                                                                        ClickUtils.setOnClick(binding.voiceInstallBtn, new ConfigClickHandler(this, 5));
                                                                                                                                                        ClickUtils.setOnClick(binding.billingBtn, new ConfigClickHandler(this, 6));
                                                                                                                                                        ClickUtils.setOnClick(binding.darkBtn, new ConfigClickHandler(this, 7));
                                                                                                                                                        ClickUtils.setOnClick(binding.qAndABtn, new ConfigClickHandler(this, 8));
                                                                                                                                                        ClickUtils.setOnClick(binding.otherAppBtn, new ConfigClickHandler(this, 9));
                                                                                                                                                        ClickUtils.setOnClick(binding.mailBtn, new ConfigClickHandler(this, 10));
                                                                                                                                                        ClickUtils.setOnClick(binding.reviewBtn, new ConfigClickHandler(this, 0));
                                                                                                                                                        ClickUtils.setOnClick(binding.privacyBtn, new ConfigClickHandler(this, 1));
                                                                                                                                                        ClickUtils.setOnClick(binding.termsBtn, new ConfigClickHandler(this, 2));
                                                                                                                                                        ClickUtils.setOnClick(binding.licenseBtn, new ConfigClickHandler(this, 3));

                                                                                                                                                        // The back-press handler is a BackPressCallback
                                                                                                                                                        // built with the argument 1.
                                                                                                                                                        BackPressCallback backPressCallback = new BackPressCallback(this, 1);
                                                                                                                                                        // Adding it with this activity as owner ties the
                                                                                                                                                        // callback to the activity's lifecycle, so the
                                                                                                                                                        // dispatcher uses it only while the activity is at
                                                                                                                                                        // least STARTED and drops it on destroy.
                                                                                                                                                        getOnBackPressedDispatcher().addCallback(this, backPressCallback);
                                                                                                                                                        // Returning here is the only way to leave onCreate
                                                                                                                                                        // normally. Falling through means some lookup
                                                                                                                                                        // failed.
                                                                                                                                                        return;
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null. The name has the form
        // package:type/entry, for example "com.selsarel.android.readout:id/mail_text" when mail_text
        // is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onDestroy() {
        // super.onDestroy runs first. The cleanup below only touches fields this class owns.
        super.onDestroy();
        // The null check covers an onCreate that threw before this field was assigned, for example
        // because a required view was missing.
        if (purchaseListener != null) {
            AdConfig.Companion.unregister(purchaseListener);
        }
        // Also null when onCreate stopped early. removeObserver is then skipped rather than called
        // with null.
        if (lifecycleObserver != null) {
            BillingViewModel.getSharedInstance().purchaseTypeLive.removeObserver(lifecycleObserver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Purchase state is re-read on every resume instead of being cached from onCreate, so
        // changes to the stored values made while the activity was paused or stopped reach the
        // banner.
        Context appContext = getApplicationContext();
        // This read uses the same keys and fallback order as onCreate. Changing one derivation
        // without the other would make the initial setup and later updates disagree.
        String typeName = appContext.getSharedPreferences("Data", MODE_PRIVATE).getString("purchasedType", null);
        // The comparison with NON_PAID produces the flag. With no "purchasedType" and "purchased"
        // false, the result is NON_PAID != NON_PAID, which is false, and the container is updated
        // as not purchased. binding and bannerAdView are dereferenced without checks and are set
        // only when onCreate completes.
        bannerAdView.updateVisibility(getApplicationContext(), binding.adViewContainer,
                ((typeName == null)
                        ? (appContext.getSharedPreferences("Data", MODE_PRIVATE).getBoolean("purchased", false)
                        ? PurchaseType.UNKNOWN_PURCHASE : PurchaseType.NON_PAID)
                        : PurchaseType.valueOf(typeName))
                        != PurchaseType.NON_PAID
        );
    }
}
