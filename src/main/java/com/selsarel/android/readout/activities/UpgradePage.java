package com.selsarel.android.readout.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsStore;
import app.purchase.BillingManager;
import app.purchase.BillingViewModel;
import app.ui.UpgradeButtonHandler;
import app.ui.UpgradePageCallback;
import app.view.ClickUtils;
import bindings.UpgradeBinding;

/**
 * The upgrade screen: the monthly subscription and the one-time purchase with their prices, buying
 * the selected plan, restoring a purchase, the terms and the cancellation help.
 */
public final class UpgradePage extends AppCompatActivity {
    // The value the handlers read at the start of each action (always 0).
    public static final int defaultCode = 0, PAGE_ID = 0, REQUEST_CODE = 0;

    public UpgradeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = UpgradeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        BillingViewModel viewModel = BillingViewModel.getSharedInstance();
        viewModel.messageLive.observe(this, binding.monthlyPrice::setText);
        viewModel.errorLive.observe(this, binding.onetimePrice::setText);
        BillingManager.handlePurchase("priceSet", null);
        binding.monthlyItem.setSelect(true);
        ClickUtils.setOnClick(binding.monthlyItem, new UpgradePageCallback(this, 0));
        ClickUtils.setOnClick(binding.onetimeItem, new UpgradePageCallback(this, 1));
        ClickUtils.setOnClick(binding.backButton, new UpgradePageCallback(this, 2));
        ClickUtils.setOnClick(binding.termsButton, new UpgradePageCallback(this, 3));
        ClickUtils.setOnClick(binding.cancelHelpButton, new UpgradePageCallback(this, 4));
        PrefsStore prefs = new PrefsStore(this);
        ClickUtils.setOnClick(binding.purchaseButton, new UpgradeButtonHandler(prefs, this, 0));
        ClickUtils.setOnClick(binding.restoreButton, new UpgradeButtonHandler(prefs, this, 1));
    }
}
