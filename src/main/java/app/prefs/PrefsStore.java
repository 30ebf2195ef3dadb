/*
 * Names two SharedPreferences files and a set of keys as fixed strings, and reads and writes
 * purchase and ad-counter state in the dataPrefsName file. getPurchaseType decides the purchase
 * state, isPaid builds on it, and setAdDontShowCounter stores a count.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.purchase.PurchaseType;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds either preference names and keys (context constructor) or layout views
 * (view constructor) in the same fields.
 */
public final class PrefsStore {
    public final Context context;
    public final String adPrefsName;
    public Object spareValue;
    public Object spareState;
    public final String dataPrefsName;
    public Object spareEntry;
    public final String selectionEndKey;
    public final String purchasedKey;
    public final String purchasedTypeKey;
    public final String darkModeKey;
    public final String playsuKey;
    public final String reviewzumiKey;
    public Object spareReference;
    public final String adLimitTimeKey;
    public final String tapCountKey;
    public final String lastTapDateKey;
    public final String dontShowEngineAlertKey;
    public final String adDontShowedCounterKey;
    public final String buttonTapCounterForInterstitialKey;
    public final String recomendEngineAlertKey;

    /**
     * checkNotNullParameter throws on a null context, so the later getSharedPreferences calls can
     * rely on it. The spare fields are left null by this constructor.
     */
    public PrefsStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.adPrefsName = "AdPrefs";
        this.dataPrefsName = "Data";
        this.selectionEndKey = "selectionEnd";
        this.purchasedKey = "purchased";
        this.purchasedTypeKey = "purchasedType";
        this.darkModeKey = "darkmode";
        this.playsuKey = "playsu";
        this.reviewzumiKey = "reviewzumi";
        this.adLimitTimeKey = "AdLimitTime";
        this.tapCountKey = "TapCount";
        this.lastTapDateKey = "LastTapDate";
        this.dontShowEngineAlertKey = "dontShowEngineAlert";
        this.adDontShowedCounterKey = "AdDontShowedCounter";
        this.buttonTapCounterForInterstitialKey = "ButtonTapCounterForInterstitial";
        this.recomendEngineAlertKey = "recomendEngineAlert";
    }

    public final PurchaseType getPurchaseType() {
        Context context = (Context) this.context;
        // Mode 0 is Context.MODE_PRIVATE, and a missing purchasedType entry reads as null.
        String string = context.getSharedPreferences((String) this.dataPrefsName, 0).getString((String) this.purchasedTypeKey, (String) null);
        String str = string;
        // A stored name goes to valueOf, which throws IllegalArgumentException if the name matches
        // no constant. With no name stored, a purchased value of true gives UNKNOWN_PURCHASE, and
        // false or absent gives NON_PAID. For example, no purchasedType and purchased=true yields
        // UNKNOWN_PURCHASE.
        return str == null ? ((Context) this.context).getSharedPreferences((String) this.dataPrefsName, 0).getBoolean((String) this.purchasedKey, false) ? PurchaseType.UNKNOWN_PURCHASE : PurchaseType.NON_PAID : PurchaseType.valueOf(string);
    }

    public final boolean isPaid() {
        // UNKNOWN_PURCHASE counts as paid, as does every type other than NON_PAID.
        return getPurchaseType() != PurchaseType.NON_PAID;
    }

    public final void setAdDontShowCounter(int i10) {
        SharedPreferences.Editor edit = ((Context) this.context).getSharedPreferences((String) this.dataPrefsName, 0).edit();
        edit.putInt((String) this.adDontShowedCounterKey, i10);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        edit.apply();
    }
}
