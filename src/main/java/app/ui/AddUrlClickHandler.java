/*
 * Handles the confirm button of the URL-adding dialog. It counts and logs the tap, leaves a
 * Crashlytics breadcrumb, and puts the main activity into its loading state. It then reads the
 * typed URL and launches a coroutine in the activity's scope that hands the URL and the result
 * callback to LoadSourceWithFallback.
 */
package app.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.content.DialogInterface;
import android.widget.EditText;

import com.selsarel.android.readout.activities.MainActivity;

import app.transition.ClickCounter;
import app.log.DebugLog;

public final class AddUrlClickHandler implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final EditText input;
    /**
     * Passed on unchanged to the loading coroutine; this class never invokes it.
     */
    public final kotlin.jvm.functions.Function1 callback;

    public AddUrlClickHandler(MainActivity mainActivity, EditText editText, kotlin.jvm.functions.Function1 resultCallback) {
        this.activity = mainActivity;
        this.input = editText;
        this.callback = resultCallback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ClickCounter.buttonCount++;
        DebugLog.log(new StringBuilder("タップ: "), ClickCounter.buttonCount, "taro");
        // A failing Crashlytics call is caught and printed, so logging cannot stop the load from
        // starting.
        try {
            FirebaseCrashlytics.getInstance().log("URL追加ダイアログで追加を押した");
        } catch (Exception it) {
            it.printStackTrace();
        }
        MainActivity activity = this.activity;
        activity.setLoading(true);
        activity.withService(new MainActivityHandler(activity, 21));
        // The text is read at click time, so it holds what the user typed; an empty field is
        // passed on as an empty string.
        String url = this.input.getText().toString();
        // onClick does not wait for the launched load; any result reaches the callback later.
        kotlinx.coroutines.BuildersKt.launch(activity.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> LoadSourceWithFallbackKt.LoadSourceWithFallback(activity, url, callback, continuation));
    }
}
