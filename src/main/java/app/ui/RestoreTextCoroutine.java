/*
 * Coroutine body that puts a saved TextModel's text and selection into the main editor, guarded by
 * a persisted crash flag. The flag is set true before the editor is touched and set false only
 * after the attempt has either succeeded or run out of memory. A process death in between leaves
 * it true in the preference store. After the text step it hands MainActivityHandler kind 24 to
 * withService, then clears the flag.
 */
package app.ui;

import com.selsarel.android.readout.databinding.ActivityMainBinding;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;
import com.selsarel.android.readout.widgets.EditTextSwitcher;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.prefs.PrefsStore;
import kotlin.jvm.internal.Intrinsics;
import app.text.TextModel;

public final class RestoreTextCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final TextModel state;

    public RestoreTextCoroutine(MainActivity mainActivity, TextModel prefsStore, Continuation scope) {
        super(2, scope);
        this.activity = mainActivity;
        this.state = prefsStore;
    }

    @Override
    public final Continuation create(Object obj, Continuation scope) {
        return new RestoreTextCoroutine(this.activity, this.state, scope);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RestoreTextCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = activity;
        PrefsStore prefsStore = mainActivity.preference;
        // An unset preference field throws UninitializedPropertyAccessException here, before any
        // flag is written.
        if (prefsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preference");
            throw null;
        }
        // the "crash" flag stays set if setting the text does not finish
        SharedPreferences.Editor editor = ((Context) prefsStore.context).getSharedPreferences((String) prefsStore.dataPrefsName, 0).edit();
        editor.putBoolean("crash", true);
        editor.apply();

        try {
            ActivityMainBinding binding = mainActivity.binding;
            // An unset binding throws inside the try, but only OutOfMemoryError is caught, so that
            // exception escapes with the crash flag still true.
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((EditTextSwitcher) binding.mainEdittext).requestFocus();
            ActivityMainBinding binding2 = mainActivity.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The saved selection's start and end offsets are passed along with the text, so the
            // cursor or selection comes back together with the content.
            EditTextSwitcher.setText((EditTextSwitcher) binding2.mainEdittext, this.state.text, this.state.selectionInfo.start, this.state.selectionInfo.end);
            mainActivity.setLoading(false);

        } catch (OutOfMemoryError e2) {
            try {
                FirebaseCrashlytics.getInstance().log("テキストをセットする際にメモリ不足が発生しました。");
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            try {
                FirebaseCrashlytics.getInstance().recordException(e2);
            } catch (Exception e4) {
                e4.printStackTrace();
            }

            Toast.makeText(mainActivity.getApplicationContext(), R.string.tekisutonodetasaizuga, 1).show();
            mainActivity.showLoadedText(false, "");
        }
        // This runs after both the success path and the out-of-memory path, before the crash flag
        // is cleared.
        mainActivity.withService(new MainActivityHandler(mainActivity, 24));
        PrefsStore prefsStore2 = mainActivity.preference;
        if (prefsStore2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preference");
            throw null;
        }
        SharedPreferences.Editor editor2 = ((Context) prefsStore2.context).getSharedPreferences((String) prefsStore2.dataPrefsName, 0).edit();
        editor2.putBoolean("crash", false);
        editor2.apply();
        return Unit.INSTANCE;
    }
}
