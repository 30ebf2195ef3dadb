/*
 * Acts as the click handler for several upgrade page controls, with mode choosing the action.
 * Modes 0 and 1 switch the selection between the monthly and one-time plan views. Mode 2 closes
 * the page, and mode 3 and any higher mode open a web page with an ACTION_VIEW intent. Every
 * invocation first increments the shared ClickCounter.count, writes it to DebugLog and leaves a
 * Crashlytics breadcrumb.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.transition.ClickCounter;
import bindings.UpgradeBinding;
import kotlin.jvm.internal.Intrinsics;
import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.UpgradePage;
import com.selsarel.android.readout.widgets.SelectablePremiumItemView;
import kotlin.Unit;
import app.log.DebugLog;
import kotlin.jvm.functions.Function1;

public final class UpgradePageCallback implements Function1 {
    public final int mode;
    /**
     * Used by every mode; in modes 0 and 1 its binding must be initialised, or
     * UninitializedPropertyAccessException is thrown.
     */
    public final UpgradePage page;

    public UpgradePageCallback(UpgradePage page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch returns Unit.INSTANCE, the value Kotlin callers of a Unit-returning
        // function type expect.
        Unit unit = Unit.INSTANCE;
        int i = this.mode;
        UpgradePage page = this.page;
        switch (i) {
            case 0: {
                SelectablePremiumItemView view = (SelectablePremiumItemView) obj;
                int i2 = UpgradePage.defaultCode;
                Intrinsics.checkNotNullParameter(view, "it");
                ClickCounter.count++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.count, "devlog");
                // FirebaseCrashlytics failures are caught here so that the selection below still happens.
                try {
                    FirebaseCrashlytics.getInstance().log("月額課金アイテムが選択された");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Selecting one plan clears the other, so after each tap exactly one of
                // monthlyItem and onetimeItem is marked, whatever was marked before.
                UpgradeBinding upgradeBinding = page.binding;
                if (upgradeBinding != null) {
                    ((SelectablePremiumItemView) upgradeBinding.monthlyItem).setSelect(true);
                    UpgradeBinding upgradeBinding2 = page.binding;
                    if (upgradeBinding2 != null) {
                        ((SelectablePremiumItemView) upgradeBinding2.onetimeItem).setSelect(false);
                        return unit;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 1: {
                SelectablePremiumItemView view = (SelectablePremiumItemView) obj;
                int i3 = UpgradePage.defaultCode;
                Intrinsics.checkNotNullParameter(view, "it");
                ClickCounter.count++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.count, "devlog");
                try {
                    FirebaseCrashlytics.getInstance().log("一回限りの支払いアイテムが選択された");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Mirror of mode 0: onetimeItem becomes selected and monthlyItem is cleared.
                UpgradeBinding upgradeBinding3 = page.binding;
                if (upgradeBinding3 != null) {
                    ((SelectablePremiumItemView) upgradeBinding3.monthlyItem).setSelect(false);
                    UpgradeBinding upgradeBinding4 = page.binding;
                    if (upgradeBinding4 != null) {
                        ((SelectablePremiumItemView) upgradeBinding4.onetimeItem).setSelect(true);
                        return unit;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
            case 2: {
                ImageButton it = (ImageButton) obj;
                int dedug_count = UpgradePage.defaultCode;
                Intrinsics.checkNotNullParameter(it, "it");
                ClickCounter.count++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.count, "devlog");
                try {
                    FirebaseCrashlytics.getInstance().log("課金ページで戻るボタンが押された");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish closes the page without setting any result.
                page.finish();
                return unit;
            }
            case 3: {
                TextView view = (TextView) obj;
                int dedug_count = UpgradePage.defaultCode;
                Intrinsics.checkNotNullParameter(view, "it");
                ClickCounter.count++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.count, "devlog");
                try {
                    FirebaseCrashlytics.getInstance().log("課金ページで利用規約がタップされた");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                try {
                    // If no installed app can handle the intent, startActivity throws and the
                    // catch shows a long browser_not_found toast instead of crashing.
                    page.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://terms.example/terms/texttospeech.html")));
                } catch (Exception ex) {
                    Toast.makeText(page.getApplicationContext(), R.string.browser_not_found, 1).show();
                }
                return unit;
            }
            // Any mode other than 0 to 3 lands here.
            default: {
                TextView it2 = (TextView) obj;
                int dedug_count2 = UpgradePage.defaultCode;
                Intrinsics.checkNotNullParameter(it2, "it");
                ClickCounter.count++;
                DebugLog.log(new StringBuilder("タップ: "), ClickCounter.count, "devlog");
                try {
                    FirebaseCrashlytics.getInstance().log("課金ページで解約方法がタップされた");
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                try {
                    // Same flow as mode 3, with the data set through setData; the failure toast is
                    // identical.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://support.google.com/googleplay/answer/7018481"));
                    page.startActivity(intent);
                } catch (Exception ex2) {
                    Toast.makeText(page.getApplicationContext(), R.string.browser_not_found, 1).show();
                }
                return unit;
            }
        }
    }
}
