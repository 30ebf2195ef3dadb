/*
 * Reacts to a purchase-state change by recomputing whether the host activity's banner ad manager
 * is told to show its container. caseIndex 0 treats target as ConfigActivity, and any other value
 * treats it as QandAActivity; both branches run the same steps. The purchase type is rebuilt from
 * the "Data" preferences, and the flag passed to updateVisibility is true for every type except
 * NON_PAID. Both the host's bannerAdView and binding must be set before a change is delivered.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.selsarel.android.readout.activities.ConfigActivity;
import com.selsarel.android.readout.activities.QandAActivity;

import androidx.lifecycle.Observer;
import app.ads.BannerAdManager;
import com.selsarel.android.readout.databinding.ActivityConfigBinding;
import app.prefs.QandABinding;
import app.purchase.PurchaseType;
import androidx.appcompat.app.AppCompatActivity;

public final class PurchaseStateObserver implements Observer {
    /**
     * Chooses the host class in onChanged, and a target of the other class makes the cast throw
     * ClassCastException.
     */
    public final int caseIndex;
    public final AppCompatActivity target;

    public PurchaseStateObserver(AppCompatActivity target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    // The stored purchase state is read back from the preferences, not taken from the observed value.
    @Override
    public final void onChanged(Object value) {
        PurchaseType purchaseType;
            PurchaseType nonPurchased = PurchaseType.NON_PAID;
            int caseIndex = this.caseIndex;
            AppCompatActivity host = this.target;
            // Starts true and is cleared only when the resolved type is NON_PAID.
            boolean bool = true;
        switch (caseIndex) {
            case 0:
                ConfigActivity activity = (ConfigActivity) host;
                PurchaseType purchaseType2 = (PurchaseType) value;
                int i = ConfigActivity.defaultCode;
                // The observed value is cast and null-checked, so a null or a non-PurchaseType
                // value throws before any ad work, even though the value is not used afterwards.
                Intrinsics.checkNotNullParameter(purchaseType2, "purchaseState");
                BannerAdManager bannerAdManager = activity.bannerAdView;
                // An unset bannerAdView or binding throws UninitializedPropertyAccessException
                // naming the field.
                if (bannerAdManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bannerAdView");
                    throw null;
                }
                Context applicationContext = activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
                ActivityConfigBinding binding = activity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout adViewContainer = binding.adViewContainer;
                Intrinsics.checkNotNullExpressionValue(adViewContainer, "adViewContainer");

                Context applicationContext2 = activity.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
                // Mode 0 opens the "Data" file privately through the application context.
                SharedPreferences prefs = applicationContext2.getSharedPreferences("Data", 0);
                String str = prefs.getString("purchasedType", null);

                // With no stored type name, the older boolean decides. No "purchasedType" with
                // "purchased" true gives UNKNOWN_PURCHASE, so the flag stays true; neither key set
                // gives NON_PAID and a false flag.
                if (str == null) {
                    if (prefs.getBoolean("purchased", false)) {
                        purchaseType = PurchaseType.UNKNOWN_PURCHASE;
                    } else {
                        purchaseType = nonPurchased;
                    }
                } else {
                    // The stored string must exactly match a PurchaseType constant name, and any
                    // other text makes valueOf throw IllegalArgumentException; a stored "NON_PAID"
                    // maps back to NON_PAID and a false flag.
                    purchaseType = PurchaseType.valueOf(str);
                }
                if (purchaseType == nonPurchased) {
                    bool = false;
                }
                // The manager gets the application context, the container from the binding and the
                // flag derived above.
                bannerAdManager.updateVisibility(applicationContext, adViewContainer, bool);
                return;
            // Same lookup and flag rule as case 0, with QandAActivity's fields.
            default:
                QandAActivity activity2 = (QandAActivity) host;
                PurchaseType purchaseType3 = (PurchaseType) value;
                int i2 = QandAActivity.defaultCode;
                Intrinsics.checkNotNullParameter(purchaseType3, "purchaseState");
                BannerAdManager bannerAdManager2 = activity2.bannerAdView;
                if (bannerAdManager2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bannerAdView");
                    throw null;
                }
                Context applicationContext3 = activity2.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext3, "getApplicationContext(...)");
                QandABinding binding2 = activity2.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout adViewContainer2 = binding2.adViewContainer;
                Intrinsics.checkNotNullExpressionValue(adViewContainer2, "adViewContainer");
                Context applicationContext4 = activity2.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(applicationContext4, "getApplicationContext(...)");
                SharedPreferences prefs2 = applicationContext4.getSharedPreferences("Data", 0);
                String str2 = prefs2.getString("purchasedType", null);

                if (str2 == null) {
                    if (prefs2.getBoolean("purchased", false)) {
                        purchaseType = PurchaseType.UNKNOWN_PURCHASE;
                    } else {
                        purchaseType = nonPurchased;
                    }
                } else {
                    // Same valueOf rule as case 0: an unknown stored name throws here too.
                    purchaseType = PurchaseType.valueOf(str2);
                }

                if (purchaseType == nonPurchased) {
                    bool = false;
                }
                bannerAdManager2.updateVisibility(applicationContext3, adViewContainer2, bool);
                return;
        }
    }
}
