/*
 * Handles the two buttons of the upgrade page: index 0 starts a purchase and any other index
 * restores purchases. Both check paid status in PrefsStore first and show a toast instead when the
 * user has already paid. The purchase branch reads the page's two selectable items to choose a
 * product id for BillingManager. The restore branch shows a progress dialog and queries
 * subscription purchases asynchronously through the shared billing client.
 */
package app.ui;

import android.widget.Toast;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.UpgradePage;
import com.selsarel.android.readout.widgets.SelectablePremiumItemView;
import com.google.android.material.button.MaterialButton;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.ads.BillingListener;
import app.prefs.PrefsStore;
import app.purchase.BillingManager;
import app.purchase.BillingViewModel;
import app.purchase.PurchaseType;
import app.transition.ClickCounter;
import kotlin.Unit;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import bindings.UpgradeBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import app.log.DebugLog;
import query.RestoreProgressDialog;

/**
 * Click handler for the purchase and restore buttons of the upgrade page.
 */
public final class UpgradeButtonHandler implements Function1 {

    /**
     * 0 selects the purchase action; every other value selects restore.
     */
    public final int index;
    public final PrefsStore binding;
    public final UpgradePage page;

    public UpgradeButtonHandler(PrefsStore prefsStore, UpgradePage upgradePage, int i) {
        this.index = i;
        this.binding = prefsStore;
        this.page = upgradePage;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        final UpgradePage context = this.page;
        final PrefsStore binding = this.binding;
        switch (this.index) {
            case 0:
                MaterialButton it = (MaterialButton) obj;
                int i = UpgradePage.PAGE_ID;
                Intrinsics.checkNotNullParameter(it, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "ReadoutApp");
                try {
                    FirebaseCrashlytics.getInstance().log("課金ページで購入ボタンがタップされた");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Toast duration 0 is the short length.
                if (binding.isPaid()) {
                    Toast.makeText(context, context.getString(R.string.sudenikonyuzumidesu), 0).show();
                } else {
                    UpgradeBinding binding2 = context.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Monthly selected and one-time not selected launches the subscription product
                    // subsc2.
                    if (((SelectablePremiumItemView) binding2.monthlyItem).getSelect()) {
                        UpgradeBinding binding3 = context.binding;
                        if (binding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        if (!((SelectablePremiumItemView) binding3.onetimeItem).getSelect()) {
                            BillingManager.launchPurchaseFlow("subsc2", context);
                            return unit;
                        }
                    }
                    UpgradeBinding binding4 = context.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Only the reverse selection launches kaikiri. With both items selected or
                    // neither, the tap does nothing after logging.
                    if (!((SelectablePremiumItemView) binding4.monthlyItem).getSelect()) {
                        UpgradeBinding binding5 = context.binding;
                        if (binding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        if (((SelectablePremiumItemView) binding5.onetimeItem).getSelect()) {
                            BillingManager.launchPurchaseFlow("kaikiri", context);
                        }
                    }
                }
                return unit;
            default:
                MaterialButton it2 = (MaterialButton) obj;
                int i2 = UpgradePage.PAGE_ID;
                Intrinsics.checkNotNullParameter(it2, "it");
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "ReadoutApp");
                try {
                    FirebaseCrashlytics.getInstance().log("課金ページで購入を復元するボタンが押された");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // Restore is skipped only when PrefsStore says paid and the live purchase type is
                // not NON_PAID. A disagreement between the two sources still runs a restore.
                if (binding.isPaid() && BillingViewModel.getSharedInstance().purchaseTypeLive.getValue() != PurchaseType.NON_PAID) {
                    Toast.makeText(context, context.getString(R.string.sudenikonyuzumidesu), 0).show();
                } else {
                    final RestoreProgressDialog progressDialog = new RestoreProgressDialog(context, 6);
                    progressDialog.build();
                    // The progress dialog and page are bundled into the callback that receives the
                    // query result.
                    final MultiActionLambda onResult = new MultiActionLambda(progressDialog, context, 2);
                    QueryPurchasesParams.Builder queryParams = QueryPurchasesParams.newBuilder();
                    // Only subscription purchases ("subs") are queried; one-time products are not
                    // part of this query.
                    queryParams.setProductType("subs");
                    BillingClient billingClient = BillingManager.getBillingClient();
                    // With no billing client available, no query is sent.
                    if (billingClient != null) {
                        billingClient.queryPurchasesAsync(queryParams.build(), new BillingListener(onResult));
                    }
                }
                return unit;
        }
    }
}
