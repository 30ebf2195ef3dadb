package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.prefs.PrefsStore;
import app.purchase.BillingManager;
import app.text.TextDatabase;
import app.text.TextModel;
import app.text.TextStore;
import app.util.LaunchResult;
import app.util.LaunchResultCallback;
import kotlin.jvm.internal.Intrinsics;
import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;
import coroutines.DispatcherRegistry;
import dispatch.MainDispatcherHolder;
import flow.ObservableState;
import launcher.CoroutineLauncher;
import listeners.ResultListener;
import scheduling.BackgroundScheduler;
import storage.DatabaseHolder;

/**
 * The mode field picks the branch. 0 loads the returned uri together with activity.lastUri, 1
 * opens the returned uri through loadFile$default, and any other value reloads or refreshes the
 * current text.
 */
public final class MainActivityResultHandler implements LaunchResultCallback, ResultListener {
    public final int mode;
    public final MainActivity activity;

    public MainActivityResultHandler(MainActivity activity, int id) {
        this.mode = id;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object activityResult) {
        int i = this.mode;
        MainActivity activity = this.activity;
        switch (i) {
            case 0: {
                LaunchResult loadFile = (LaunchResult) activityResult;
                int i2 = MainActivity.defaultCode;
                Intrinsics.checkNotNullParameter(loadFile, "result");
                // A resultCode of -1 is Activity.RESULT_OK. A cancelled pick, a result without
                // data, or data without a uri does nothing.
                if (loadFile.resultCode == -1 && loadFile.data != null) {
                    final Uri uri = loadFile.data.getData();
                    if (uri != null) {
                        try {
                            // If loadUri throws, the failure coroutine is launched instead of the
                            // restore one. The billing cache is cleared either way, because that
                            // call sits after the try/catch.
                            activity.loadUri(uri, activity.lastUri);
                            BackgroundScheduler dispatcher = DispatcherRegistry.defaultDispatcher;
                            kotlinx.coroutines.BuildersKt.launch(activity.scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RestoreSessionCoroutine(activity, null));
                        } catch (Exception e) {
                            BackgroundScheduler dispatcher = DispatcherRegistry.defaultDispatcher;
                            kotlinx.coroutines.BuildersKt.launch(activity.scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveFailureToastCoroutine(activity, null));
                        }
                        BillingManager.clearCache(activity);
                    }
                }
                return;
            }
            case 1: {
                LaunchResult createFile = (LaunchResult) activityResult;
                int i3 = MainActivity.defaultCode;
                Intrinsics.checkNotNullParameter(createFile, "result");
                if (createFile.resultCode == -1 && createFile.data != null) {
                    final Uri uri = createFile.data.getData();
                    if (uri != null) {
                        try {
                            MainActivity.loadFile$default(activity, uri, true, null, 12);
                        } catch (Exception e) {
                            // A duration of 1 is Toast.LENGTH_LONG. Nothing else is retried or
                            // reset after a failed load.
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getText(R.string.load_err), 1).show();
                        }
                    }
                }
                return;
            }
            default: {
                LaunchResult loadFile = (LaunchResult) activityResult;
                int numReqCode = MainActivity.defaultCode;
                Intrinsics.checkNotNullParameter(loadFile, "result");
                // Playback is reset and the service stopped before any reload, whatever the result
                // code is.
                activity.resetPlayback();
                if (activity.service != null) {
                    activity.service.stopPlayback();
                }
                String textId = activity.currentTextId;
                PrefsStore prefsStore = activity.prefsStore;
                if (prefsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preference");
                    throw null;
                }
                SharedPreferences sp = ((Context) prefsStore.context).getSharedPreferences((String) prefsStore.dataPrefsName, 0);
                // A full reload runs when the id stored under "lastTextId" differs from the
                // current one, including when only one of them is null. Equal ids only refresh the
                // title and order from the database.
                if (!Intrinsics.areEqual(textId, sp.getString("lastTextId", null))) {
                    try {
                        try {
                            FirebaseCrashlytics.getInstance().log("プリファレンスIDのテキストを読み込みます。");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        TextStore.loadText(activity);
                        activity.refreshText();
                    } catch (Exception e) {
                        try {
                            try {
                                FirebaseCrashlytics.getInstance().log("プリファレンスIDテキストの読み込みに失敗しました。");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            FirebaseCrashlytics.getInstance().recordException(e);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        // On a failed reload the error is logged and refreshText is skipped. Each
                        // logging call has its own catch, so a logging failure cannot escape this
                        // handler.
                        return;
                    }
                } else {
                    ObservableState scheduler = TextStore.textState;
                    try {
                        FirebaseCrashlytics.getInstance().log("TextModelでタイトルとオーダーを読み直す");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ObservableState txt = TextStore.textState;
                    Object value = txt.getValue();
                    // This path requires textState to already hold a model and the database to be
                    // open. checkNotNull throws otherwise.
                    Intrinsics.checkNotNull(value);
                    TextModel oldTxt = (TextModel) value;
                    TextDatabase instance = DatabaseHolder.database;
                    Intrinsics.checkNotNull(instance);
                    TextModel data = instance.findText(oldTxt.id);
                    String title;
                    // The old title is kept when the row is missing or its title is null. The old
                    // order is kept only when the row is missing.
                    if (data == null || (title = data.title) == null) {
                        title = oldTxt.title;
                    }
                    txt.setValue(TextModel.copy$default(oldTxt, title, null, null, null, data != null ? data.order : oldTxt.order, 61));
                }
                return;
            }
        }
    }
}
