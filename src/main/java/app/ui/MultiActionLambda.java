/*
 * A Function1 whose kind, fixed at construction, picks one of six actions, each reading target,
 * extra and the invoke argument as its own types. The actions store a do-not-show-again flag from
 * a dialog button, forward a list item tap, and start a purchase restore coroutine. The others
 * fill ad unit ids before initialising Mobile Ads, deliver a live value once, and decide whether
 * edited text should swap between the original editor and a WebView. Every branch returns Unit,
 * and a kind paired with arguments of the wrong types ends in ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.selsarel.android.readout.Secrets;
import com.selsarel.android.readout.activities.UpgradePage;
import com.selsarel.android.readout.widgets.EditTextSwitcher;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.AdConfig;
import app.ads.AdInitListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlinx.coroutines.GlobalScope;
import app.edit.EditorType;
import app.edit.ReplaceTextTask;
import kotlin.jvm.functions.Function1;
import app.handlers.ActionHandler;
import kotlin.Pair;
import kotlin.Unit;
import app.log.DebugLog;
import app.prefs.PrefsStore;
import app.purchase.PurchaseType;
import kotlin.jvm.internal.Intrinsics;
import app.transition.ClickCounter;
import app.text.TextModel;

public final class MultiActionLambda implements Function1 {
    /**
     * Values 0 to 4 select their own branch, and any other value runs the editor-switch default.
     */
    public final int kind;
    public final Object extra;
    public final Object target;

    public MultiActionLambda(Object target, Object extra, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p0) {
        Unit unit = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                PrefsStore store = (PrefsStore) target;
                Dialog dialog = (AlertDialog) extra;
                Button button = (Button) p0;
                // This uses the same static tap counter that DialogButtonLambda increments, so the
                // logged number counts taps across these dialog handlers.
                ClickCounter.count++;
                DebugLog.appendAndLog(new StringBuilder("タップ: "), ClickCounter.count, "AppDebug");
                try {
                    FirebaseCrashlytics.getInstance().log("二度と表示しないボタンを押した");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // The flag is written with apply, so it is visible in memory at once and written
                // to disk asynchronously. The dialog is dismissed afterwards, and a null dialog
                // only skips dismissal.
                SharedPreferences.Editor editor = ((Context) store.context).getSharedPreferences((String) store.dataPrefsName, 0).edit();
                editor.putBoolean((String) store.recomendEngineAlertKey, true);
                editor.apply();
                if (dialog != null) dialog.dismiss();
                return unit;
            }
            case 1: {
                TextListAdapter adapter = (TextListAdapter) target;
                TextModel prefs = (TextModel) extra;
                // The tapped view is only null-checked, and the callback receives the bound
                // TextModel rather than the view.
                Intrinsics.checkNotNullParameter((View) p0, "it");
                adapter.onItemSelected.invoke(prefs);
                return unit;
            }
            case 2: {
                ActionHandler handler = (ActionHandler) target;
                UpgradePage activity = (UpgradePage) extra;
                PurchaseType purchase = (PurchaseType) p0;
                int requestCode = UpgradePage.REQUEST_CODE;
                // The handler is dismissed before any restore work starts. A null purchase is
                // treated like NON_PAID and takes the restore-all path. Any other type goes
                // through RestorePurchaseCoroutine. Both paths launch in GlobalScope.
                handler.dismiss();
                PurchaseType nonPaid = PurchaseType.NON_PAID;
                GlobalScope appScope = GlobalScope.INSTANCE;
                if (purchase != nonPaid && purchase != null) {
                    kotlinx.coroutines.CoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
                    kotlinx.coroutines.BuildersKt.launch(appScope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RestorePurchaseCoroutine(activity, null));
                } else {
                    kotlinx.coroutines.CoroutineDispatcher mainDispatcher = kotlinx.coroutines.Dispatchers.getMain();
                    kotlinx.coroutines.BuildersKt.launch(appScope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RestoreAllCoroutine(activity, null));
                }
                return unit;
            }
            case 3: {
                Activity context = (Activity) target;
                Function1 callback = (Function1) extra;
                boolean initialized = (Boolean) p0;
                String str = AdConfig.interstitialId;
                // When the argument is false, Mobile Ads is not initialised and the callback
                // receives false at once. Otherwise both ad ids are derived from the package name
                // and stored in AdConfig before initialize is called.
                if (initialized) {
                    Secrets secrets = new Secrets();
                    String packageName = context.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
                    AdConfig.interstitialId = secrets.getInterstitial(packageName);
                    Secrets banner = new Secrets();
                    String packageName2 = context.getPackageName();
                    Intrinsics.checkNotNullExpressionValue(packageName2, "getPackageName(...)");
                    AdConfig.bannerId = banner.getBanner(packageName2);
                    MobileAds.initialize(context, new AdInitListener(callback));
                } else {
                    callback.invoke(Boolean.FALSE);
                }
                return unit;
            }
            case 4: {
                app.state.SingleLiveEvent liveData = (app.state.SingleLiveEvent) target;
                androidx.lifecycle.Observer observer = (androidx.lifecycle.Observer) extra;
                // deliver the value only once per pending flag
                if (liveData.pending.compareAndSet(true, false)) {
                    // This is reached at most once for each time pending is set true. A second
                    // call before pending is raised again drops its value, and the atomic swap
                    // keeps two concurrent callers from both delivering.
                    observer.onChanged(p0);
                }
                return unit;
            }
            default: {
                EditTextSwitcher application = (EditTextSwitcher) target;
                Function1 callback = (Function1) extra;
                String newText = (String) p0;
                Intrinsics.checkNotNullParameter(newText, "text");
                // Text longer than maxLength in ORIGINAL mode swaps to the WebView editor through
                // ReplaceTextTask kind 0, but only when the device supports WebView. Otherwise it
                // falls through to the check below and reaches callback.
                if (application.mode == EditorType.ORIGINAL && newText.length() > application.maxLength) {
                    Context context = application.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    if (application.isWebViewSupported(context)) {
                        try {
                            FirebaseCrashlytics.getInstance().log("テキストが一定以上になったのでWebViewに切り替えます。");
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                        // The current selection is captured before posting so the replacement task
                        // can carry it. The task runs later from the view's queue and is handed
                        // callback, so callback is not called directly on this path.
                        Pair selectRange = application.getSelection();
                        application.post(new ReplaceTextTask(application, newText, selectRange, callback, 0));
                        return unit;
                    }
                }
                // Example: in WEBVIEW mode with warningLength 1000, text of 999 chars swaps back
                // through ReplaceTextTask kind 1, while 1000 chars goes straight to callback. Any
                // mode other than WEBVIEW also goes straight to callback.
                if (application.mode != EditorType.WEBVIEW || newText.length() >= application.warningLength) {
                    callback.invoke(newText);
                } else {
                    try {
                        FirebaseCrashlytics.getInstance().log("テキストが一定以下になったのでオリジナルに切り替えます。");
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                    Pair selection = application.getSelection();
                    application.post(new ReplaceTextTask(application, newText, selection, callback, 1));
                }
                return unit;
            }
        }
    }
}
