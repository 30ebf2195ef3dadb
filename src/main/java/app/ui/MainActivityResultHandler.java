/*
 * Reacts to MainActivity's activity results and bottom navigation taps. The mode set at
 * construction picks what onActivityResult does. In mode 0, a returned URI goes to copyFileToUri;
 * in mode 1, it goes to MainActivity.load; any other value stops playback and reloads or refreshes
 * the current text. onNavigationItemSelected ignores mode and branches on the menu item id. Both
 * methods act through MainActivity's fields, and the default result path also reads and writes the
 * shared TextStore.textState and DatabaseHolder.database.
 */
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
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import com.google.android.material.navigation.NavigationBarView;
import com.selsarel.android.readout.activities.ConfigActivity;
import com.selsarel.android.readout.databinding.ActivityMainBinding;
import com.selsarel.android.readout.widgets.EditTextSwitcher;
import app.edit.AddAlertDialogFragment;
import app.edit.EditableText;
import app.log.DebugLog;
import app.transition.ClickCounter;
import kotlin.jvm.internal.Intrinsics;
import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;
import kotlinx.coroutines.flow.MutableStateFlow;
import storage.DatabaseHolder;
public final class MainActivityResultHandler implements ActivityResultCallback<ActivityResult>, NavigationBarView.OnItemSelectedListener {
    /**
     * Fixed at construction; every value other than 0 and 1 takes the default branch of
     * onActivityResult.
     */
    public final int mode;
    public final MainActivity activity;

    public MainActivityResultHandler(MainActivity activity, int id) {
        this.mode = id;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult activityResult) {
        int i = this.mode;
        MainActivity activity = this.activity;
        switch (i) {
            case 0: {
                ActivityResult loadFile = activityResult;
                Intrinsics.checkNotNullParameter(loadFile, "result");
                // -1 is Activity.RESULT_OK; a cancelled picker or a result without an Intent or
                // URI ends the branch with no effect.
                if (loadFile.getResultCode() == -1 && loadFile.getData() != null) {
                    final Uri uri = loadFile.getData().getData();
                    if (uri != null) {
                        try {
                            // If the copy returns normally, RestoreSessionCoroutine is launched on
                            // the main dispatcher; if it throws, SaveFailureToastCoroutine is
                            // launched instead, both in activity.scope.
                            activity.copyFileToUri(uri, activity.file);
                            kotlinx.coroutines.BuildersKt.launch(activity.scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new RestoreSessionCoroutine(activity, null));
                        } catch (Exception e) {
                            kotlinx.coroutines.BuildersKt.launch(activity.scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveFailureToastCoroutine(activity, null));
                        }
                        // Runs whether the copy succeeded or failed, as long as a URI came back.
                        BillingManager.clearCache(activity);
                    }
                }
                return;
            }
            case 1: {
                ActivityResult createFile = activityResult;
                Intrinsics.checkNotNullParameter(createFile, "result");
                if (createFile.getResultCode() == -1 && createFile.getData() != null) {
                    final Uri uri = createFile.getData().getData();
                    if (uri != null) {
                        try {
                            // Any exception from load becomes a long load_err toast instead of
                            // leaving the result callback.
                            MainActivity.load(activity, uri, true, null);
                        } catch (Exception e) {
                            Toast.makeText(activity.getApplicationContext(), activity.getResources().getText(R.string.load_err), 1).show();
                        }
                    }
                }
                return;
            }
            default: {
                ActivityResult loadFile = activityResult;
                Intrinsics.checkNotNullParameter(loadFile, "result");
                // Playback is reset before the ids are compared, so it stops even when the text
                // itself is unchanged.
                activity.resetPlaybackUi();
                if (activity.ttsService != null) {
                    activity.ttsService.stopPlayback();
                }
                String textId = activity.currentText;
                PrefsStore prefsStore = activity.preference;
                if (prefsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preference");
                    throw null;
                }
                // lastTextId is read from the private preferences file named by dataPrefsName. If
                // it differs from currentText, the text is reloaded; null on only one side counts
                // as different. If they match, only the title and order are refreshed.
                SharedPreferences sp = ((Context) prefsStore.context).getSharedPreferences((String) prefsStore.dataPrefsName, 0);
                if (!Intrinsics.areEqual(textId, sp.getString("lastTextId", null))) {
                    try {
                        try {
                            FirebaseCrashlytics.getInstance().log("プリファレンスIDのテキストを読み込みます。");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A failure while loading or refreshing is logged and recorded to
                        // Crashlytics, each report in its own try so reporting errors are
                        // swallowed, and the branch returns.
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
                        return;
                    }
                } else {
                    MutableStateFlow<TextModel> scheduler = TextStore.textState;
                    try {
                        FirebaseCrashlytics.getInstance().log("TextModelでタイトルとオーダーを読み直す");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MutableStateFlow<TextModel> txt = TextStore.textState;
                    // textState must hold a model and DatabaseHolder.database must be set;
                    // checkNotNull throws otherwise.
                    Object value = txt.getValue();
                    Intrinsics.checkNotNull(value);
                    TextModel oldTxt = (TextModel) value;
                    TextDatabase instance = DatabaseHolder.database;
                    Intrinsics.checkNotNull(instance);
                    TextModel data = instance.findText(oldTxt.id);
                    String title;
                    // Database values win where present. A found row with title "B" and order 4
                    // gives title "B" and order 4. With no row, the old title and order stay. A
                    // found row with a null title keeps the old title but takes the row's order.
                    if (data == null || (title = data.title) == null) {
                        title = oldTxt.title;
                    }
                    txt.setValue(TextModel.copy(oldTxt, title, null, null, null, data != null ? data.order : oldTxt.order, 61));
                }
                return;
            }
        }
    }

    /** The bottom navigation: clear, settings, save as audio, add, share (mode 3). */
    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        MainActivity activity = this.activity;
        String log = "\u30ca\u30d3\u30b2\u30fc\u30b7\u30e7\u30f3\u30d0\u30fc\u304c\u62bc\u3055\u308c\u307e\u3057\u305f\u3002 "
                + menuItem.getItemId();
        // The shared ClickCounter.count grows on every tap, including ids that fall to default,
        // before the breadcrumb with the item id is logged.
        ClickCounter.count++;
        DebugLog.logCount(new StringBuilder("\u30bf\u30c3\u30d7: "), ClickCounter.count, "appdebug");
        try {
            FirebaseCrashlytics.getInstance().log(log);
        } catch (Exception error) {
            error.printStackTrace();
        }
            int itemId = menuItem.getItemId();
            switch (itemId) {
                case R.id.clear_btn:
                    // Each action first hides the keyboard and passes a MainActivityHandler to
                    // withService, with a different handler mode per button.
                    activity.hideKeyboard();
                    activity.withService(new MainActivityHandler(activity, 15));
                    // The confirmation dialog is kept in activity.dialog; its positive, negative,
                    // dismiss and cancel callbacks are separate listener objects.
                    activity.dialog = new AlertDialog.Builder(activity)
                            .setMessage(activity.getResources().getText(R.string.tekisutowosakujoshitemo))
                            .setPositiveButton(activity.getResources().getText(R.string.sakujo), new DialogButtonListener(activity, 0))
                            .setOnDismissListener(new DialogDismissListener2(activity, 0)).setOnCancelListener(new DialogCancelListener(2))
                            .setNegativeButton(activity.getResources().getText(R.string.save_ng), new CancelDialogListener(0)).show();
                    return true;
                case R.id.config_btn: {
                    activity.hideKeyboard();
                    Intent intent = new Intent(activity, ConfigActivity.class);
                    // launch returns at once; whatever ConfigActivity returns arrives later
                    // through settingsLauncher's callback.
                    activity.settingsLauncher.launch(intent);
                    return true;
                }
                case R.id.dl_btn:
                    try {
                        activity.hideKeyboard();
                        activity.withService(new MainActivityHandler(activity, 16));
                        ActivityMainBinding binding = activity.binding;
                        EditTextSwitcher switcher = binding.mainEdittext;
                        // A second handler becomes the edit text's change listener, but only when
                        // switcher.editText exists; otherwise that step is skipped.
                        MainActivityHandler task = new MainActivityHandler(activity, 17);
                        EditableText editable = switcher.editText;
                        if (editable != null) {
                            editable.setTextChangedListener(task);
                        }
                    } catch (Exception error) {
                        try {
                            FirebaseCrashlytics.getInstance().log("\u4fdd\u5b58\u51e6\u7406\u3067\u30a8\u30e9\u30fc");
                        } catch (Exception logError) {
                            logError.printStackTrace();
                        }
                        try {
                            FirebaseCrashlytics.getInstance().recordException(error);
                        } catch (Exception reportError) {
                            reportError.printStackTrace();
                        }
                    }
                    return true;
                case R.id.plus_btn:
                    activity.hideKeyboard();
                    activity.withService(new MainActivityHandler(activity, 20));
                    (activity.progressDialog = new AddAlertDialogFragment()).show(activity.getSupportFragmentManager(), "Add");
                    return true;
                case R.id.share_btn:
                    try {
                        activity.hideKeyboard();
                        activity.withService(new MainActivityHandler(activity, 6));
                        ActivityMainBinding binding = activity.binding;
                        EditTextSwitcher switcher = binding.mainEdittext;
                        // Same pattern as the save button, with handler modes 6 and 7 in place of
                        // 16 and 17.
                        MainActivityHandler task = new MainActivityHandler(activity, 7);
                        EditableText editable = switcher.editText;
                        if (editable != null) {
                            editable.setTextChangedListener(task);
                        }
                    } catch (Exception error) {
                        try {
                            FirebaseCrashlytics.getInstance().log("\u5171\u6709\u51e6\u7406\u3067\u30a8\u30e9\u30fc");
                        } catch (Exception logError) {
                            logError.printStackTrace();
                        }
                        try {
                            FirebaseCrashlytics.getInstance().recordException(error);
                        } catch (Exception reportError) {
                            reportError.printStackTrace();
                        }
                    }
                    return true;
                // Returning false tells NavigationBarView the tap was not handled, so the item is
                // not shown as selected.
                default:
                    return false;
            }
    }
}
