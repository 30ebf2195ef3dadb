package app.listener;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.selsarel.android.readout.process.MyApplication;

import java.util.List;

import app.purchase.BillingManager;
import app.purchase.BillingViewModel;
import app.purchase.PurchaseType;

/**
 * Takes the purchases the purchase flow reports: each bought product becomes the stored and
 * published purchase type, and is acknowledged.
 */
public final class PurchasesUpdatedHandler implements PurchasesUpdatedListener {
    public final int mode;

    public PurchasesUpdatedHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    savePurchaseType(typeOf(purchase));
                    BillingManager.handlePurchase("syonin", purchase);
                }
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i("taro", "購入がキャンセルされました");
        } else {
            Log.i("taro", "購入エラー " + code);
        }
    }

    /** subsc2 is the subscription, kaikiri the one-time purchase. */
    public static PurchaseType typeOf(Purchase purchase) {
        return purchase.getProducts().contains("subsc2") ? PurchaseType.SUBSCRIPTION : PurchaseType.ONE_TIME_PURCHASE;
    }

    /** Stores the type in prefs "Data"/purchasedType (read by PrefsStore) and publishes it. */
    public static void savePurchaseType(PurchaseType type) {
        MyApplication.instance.getSharedPreferences("Data", Context.MODE_PRIVATE).edit()
                .putString("purchasedType", type.name()).apply();
        BillingViewModel.getSharedInstance().refreshPurchaseType(type);
    }
}
