/*
 * Routes values from the text-to-speech service's LiveData streams into MainActivity, with one
 * observer per stream chosen by kind. Engine events either post a TTS engine alert or count a
 * usage. Playback state and position updates are posted to the root view, and progress runs on the
 * UI thread. Saved audio results open a save-document picker or start a share. View work is posted
 * or handed to the UI thread rather than done inline.
 */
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
 * Observer tied to MainActivity. kind decides what invoke expects: 0 takes an EngineAction, 1 a
 * PlaybackState, 2 and 3 an Integer, and anything else a SaveAudioResult.
 */
public final class StateObserver implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public StateObserver(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    /**
     * For kind 2, a value that arrives while mainActivity.seeking is true is dropped, not queued.
     * Every other kind, which from invoke means only 3, requires a non-null value and runs
     * ActivityValueRunnable kind 1 on the UI thread.
     */
    public final void handleValue(Integer value) {
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 2:
                if (!mainActivity.seeking) {
                    ActivityMainBinding binding = mainActivity.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((ConstraintLayout) binding.getRoot()).post(new ActivityValueRunnable(mainActivity, value, 17));
                }
                return;
            default:
                Intrinsics.checkNotNull(value);
                mainActivity.runOnUiThread(new ActivityValueRunnable(mainActivity, value, 1));
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                EngineAction event = (EngineAction) obj;
                // The enum maps to its ordinal plus 1, and null maps to -1. The first constant
                // posts the engine alert runnable, and the second counts a usage with true. Null
                // or any later constant throws NoWhenBranchMatchedException.
                int branch = event == null ? -1 : event.ordinal() + 1;
                if (branch != 1) {
                    if (branch != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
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
                // Kinds 2 and 3 share handleValue, which splits them again by kind.
                handleValue((Integer) obj);
                break;
            case 3:
                handleValue((Integer) obj);
                break;
            default:
                SaveAudioResult saveAudioResult = (SaveAudioResult) obj;
                // Pending state is cleared before the new file is stored, so activity.file always
                // belongs to this result.
                mainActivity.clearKeepScreenOn();
                mainActivity.file = saveAudioResult.fileForSave;
                String tag = saveAudioResult.saveAudioTag;
                // Only the "DL" and "Share" tags act; any other tag just records the file.
                String format = saveAudioResult.saveFormat;
                // DL opens the system create-document picker with MIME type audio/ plus the
                // format. Its suggested title is the local time in yyyyMMdd_HHmmss form, then a
                // dot and the format, so format mp3 yields a name ending in .mp3.
                if (Intrinsics.areEqual(tag, "DL")) {
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("audio/" + format);
                    Intrinsics.checkNotNullParameter(format, "extension");
                    Date date = new Date();
                    intent.putExtra("android.intent.extra.TITLE", new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(date) + "." + format);
                    try {
                        // A failure to open the document picker is logged and recorded, not
                        // rethrown, and the file stays recorded.
                        mainActivity.saveAudioLauncher.launch(intent);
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
                } else if (Intrinsics.areEqual(tag, "Share")) {
                    Uri uri = null;
                    try {
                        // The authority is the package name plus ".fileprovider", and
                        // getUriForFile throws IllegalArgumentException when the file is outside
                        // the provider's configured paths.
                        uri = FileProvider.getUriForFile(mainActivity, mainActivity.getPackageName() + ".fileprovider", mainActivity.file);
                    } catch (IllegalArgumentException e) {
                        // uri stays null and nothing is shared
                    }
                    if (uri != null) {
                        // Sharing runs in the activity's own scope on the main dispatcher, so its
                        // lifetime follows that scope.
                        kotlinx.coroutines.BuildersKt.launch(mainActivity.scope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                                new ShareAudioCoroutine(mainActivity, uri, format, null));
                        break;
                    }
                }
                break;
        }
        return unit;
    }
}
