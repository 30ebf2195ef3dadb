package app.ui;

import com.selsarel.android.readout.databinding.ActivityMainBinding;

import android.content.Intent;
import android.net.Uri;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.selsarel.android.readout.activities.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.core.SaveAudioResult;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.prefs.PrefsStore;
import app.runnables.ActivityValueRunnable;
import kotlin.jvm.internal.Intrinsics;
import app.state.EngineAction;
import app.state.PlaybackState;
import kotlin.NoWhenBranchMatchedException;

/**
 * Observer tied to MainActivity. kind decides what invoke expects: 0 takes a PlaybackEvent, 1 a
 * PlaybackState, 2 and 3 an Integer, and anything else a SaveAudioResult.
 */
public final class StateObserver implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public StateObserver(MainActivity mainActivity, int i) {
        this.kind = i;
        this.activity = mainActivity;
    }

    public final void handleValue(Integer i) {
        int i2 = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i2) {
            case 2:
                // Kind 2 posts the value to the layout root only while the activity is not being
                // destroyed, and binding must already be set. The other kinds require a non-null
                // value and run it on the UI thread.
                if (!mainActivity.seeking) {
                    ActivityMainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) binding.getRoot()).post(new ActivityValueRunnable(mainActivity, i, 17));
                }
                return;
            default:
                Intrinsics.checkNotNull(i);
                int value = i;
                int code = MainActivity.defaultCode;
                mainActivity.runOnUiThread(new ActivityValueRunnable(mainActivity, value, 1));
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                EngineAction playbackEvent = (EngineAction) obj;
                // A null event maps to -1. Null, or any event that maps to neither 1 nor 2, throws
                // NoWhenBranchMatchedException. Branch 2 runs the purchase check and branch 1
                // posts the engine alert to the decor view.
                int i2 = playbackEvent == null ? -1 : playbackEvent.ordinal() + 1;
                if (i2 != 1) {
                    if (i2 != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    int i3 = MainActivity.defaultCode;
                    mainActivity.countUsageAndShowAd(true, null);
                    break;
                } else {
                    mainActivity.getWindow().getDecorView().post(new TtsEngineAlertRunnable(mainActivity, 1));
                    break;
                }
            case 1:
                PlaybackState playbackState = (PlaybackState) obj;
                ActivityMainBinding binding = mainActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((ConstraintLayout) binding.getRoot()).post(new ActivityValueRunnable(mainActivity, playbackState, 16));
                break;
            case 2:
                handleValue((Integer) obj);
                break;
            case 3:
                handleValue((Integer) obj);
                break;
            default:
                SaveAudioResult saveAudioResult = (SaveAudioResult) obj;
                int i4 = MainActivity.defaultCode;
                // Pending state is cleared before the new file is stored, so pendingFile always
                // belongs to this result.
                mainActivity.clearKeepScreenOn();
                mainActivity.file = saveAudioResult.fileForSave;
                String str = saveAudioResult.saveAudioTag;
                // Only the "DL" and "Share" tags act; any other tag just records pendingFile.
                boolean f = Intrinsics.areEqual(str, "DL");
                String str2 = saveAudioResult.saveFormat;
                if (f) {
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    // The format is used both as the MIME subtype and as the file extension, so
                    // "mp3" gives audio/mp3 and a name ending in ".mp3".
                    intent.setType("audio/" + str2);
                    Intrinsics.checkNotNullParameter(str2, "extension");
                    Date date = new Date();
                    // The suggested title is the current time as yyyyMMdd_HHmmss in the default
                    // locale, then a dot and the format.
                    intent.putExtra("android.intent.extra.TITLE", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date) + "." + str2);
                    try {
                        // A failure to open the document picker is logged and recorded, not
                        // rethrown, and pendingFile stays set.
                        mainActivity.viewCallback3.launch(intent);
                    } catch (Exception e4) {
                        try {
                            FirebaseCrashlytics.getInstance().log("SAFを起動しようとしたときに不明なエラーが発生しました");
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e4);
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                } else if (Intrinsics.areEqual(str, "Share")) {
                    Uri uri = null;
                    try {
                        // The authority is the package name plus ".fileprovider". getUriForFile
                        // throws IllegalArgumentException when no configured path covers the file.
                        uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", mainActivity.file);
                    } catch (IllegalArgumentException e) {
                        // uri stays null and nothing is shared
                    }
                    if (uri != null) {
                        kotlinx.coroutines.CoroutineDispatcher dispatcherType = kotlinx.coroutines.Dispatchers.getMain();
                        ShareAudioCoroutine coroutine = new ShareAudioCoroutine(mainActivity, uri, str2, null);
                        kotlinx.coroutines.BuildersKt.launch(mainActivity.scope, dispatcherType, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
                        break;
                    }
                }
                break;
        }
        return unit;
    }
}
