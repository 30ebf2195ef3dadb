package callbacks;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui.TtsAction;

import kotlin.Unit;

/** Back from the speech settings: the engine and voice in use are published again (TtsAction 8). */
public final class ResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int mode;

    public ResultHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        new TtsAction(mode).invoke(Unit.INSTANCE);
    }
}
