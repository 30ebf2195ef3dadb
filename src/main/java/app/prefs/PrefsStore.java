package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selsarel.android.readout.widgets.EditTextSwitcher;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.purchase.PurchaseType;

/**
 * Holds either preference names and keys (context constructor) or layout views
 * (view constructor) in the same fields.
 */
public final class PrefsStore {
    /**
     * Holds a Context or a ConstraintLayout, depending on which constructor ran; the preference
     * methods cast it to Context.
     */
    public final Object context;
    public final Object adPrefsName;
    public Object spareValue;
    public Object spareState;
    public final Object dataPrefsName;
    public Object spareEntry;
    public final Object selectionEndKey;
    public final Object purchasedKey;
    public final Object purchasedTypeKey;
    public final Object darkModeKey;
    public final Object playsuKey;
    public final Object reviewzumiKey;
    public Object spareReference;
    public final Object adLimitTimeKey;
    public final Object tapCountKey;
    public final Object lastTapDateKey;
    public final Object dontShowEngineAlertKey;
    public final Object adDontShowedCounterKey;
    public final Object buttonTapCounterForInterstitialKey;
    public final Object recomendEngineAlertKey;

    public PrefsStore(Context context) {
        NullChecks.checkParameterNotNull(context, "context");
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

    /**
     * A stored type name decides the result. If there is none, the purchased flag decides: true
     * gives UNKNOWN_PURCHASE, and false or missing gives NON_PAID. A stored name matching no
     * PurchaseType constant makes valueOf throw IllegalArgumentException.
     */
    public final PurchaseType getPurchaseType() {
        Context context = (Context) this.context;
        // Mode 0 is MODE_PRIVATE. All purchase values live in the "Data" file, not "AdPrefs".
        String string = context.getSharedPreferences((String) this.dataPrefsName, 0).getString((String) this.purchasedTypeKey, (String) null);
        String str = string;
        return str == null ? ((Context) this.context).getSharedPreferences((String) this.dataPrefsName, 0).getBoolean((String) this.purchasedKey, false) ? PurchaseType.UNKNOWN_PURCHASE : PurchaseType.NON_PAID : PurchaseType.valueOf(string);
    }

    public final boolean isPaid() {
        // UNKNOWN_PURCHASE and every named type count as paid. Only NON_PAID returns false.
        return getPurchaseType() != PurchaseType.NON_PAID;
    }

    public final void setAdDontShowCounter(int i10) {
        SharedPreferences.Editor edit = ((Context) this.context).getSharedPreferences((String) this.dataPrefsName, 0).edit();
        edit.putInt((String) this.adDontShowedCounterKey, i10);
        // apply() writes to disk in the background, but reads through the same SharedPreferences
        // see the new value at once.
        edit.apply();
    }

    /**
     * Calling the preference methods on an instance built here throws ClassCastException, because
     * the fields hold views instead of a Context and key strings.
     */
    public PrefsStore(ConstraintLayout constraintLayout, FrameLayout frameLayout, BottomNavigationView bottomNavigationView, LinearLayout linearLayout, ImageView imageView, ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, EditTextSwitcher editTextSwitcher, ConstraintLayout constraintLayout4, ImageButton imageButton, ConstraintLayout constraintLayout5, CircularProgressIndicator circularProgressIndicator, FrameLayout frameLayout2, ImageButton imageButton2, LinearProgressIndicator linearProgressIndicator, FrameLayout frameLayout3, ImageButton imageButton3, ConstraintLayout constraintLayout6, MaterialButton materialButton, ImageView imageView2) {
        // In this constructor the field names do not describe the views stored in them.
        this.context = constraintLayout;
        this.selectionEndKey = frameLayout;
        this.darkModeKey = bottomNavigationView;
        this.playsuKey = linearLayout;
        this.reviewzumiKey = imageView;
        this.adPrefsName = constraintLayout2;
        this.adLimitTimeKey = editTextSwitcher;
        this.tapCountKey = imageButton;
        this.dataPrefsName = constraintLayout5;
        this.adDontShowedCounterKey = circularProgressIndicator;
        this.purchasedKey = frameLayout2;
        this.lastTapDateKey = imageButton2;
        this.buttonTapCounterForInterstitialKey = linearProgressIndicator;
        this.purchasedTypeKey = frameLayout3;
        this.dontShowEngineAlertKey = imageButton3;
        this.recomendEngineAlertKey = materialButton;
    }
}
