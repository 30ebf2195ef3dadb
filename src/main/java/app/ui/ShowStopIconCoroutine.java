/*
 * Coroutine body that switches the play button to the stop icon and makes the editor inside the
 * EditTextSwitcher writable again, mirroring ShowPlayIconCoroutine. Because it changes views, it
 * must run on the main thread. create copies the activity, and invoke runs the body straight away
 * without suspending.
 */
package app.ui;

import com.selsarel.android.readout.databinding.ActivityMainBinding;

import android.widget.ImageButton;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.MainActivity;
import com.selsarel.android.readout.widgets.EditTextSwitcher;
import app.edit.EditableText;
import app.prefs.PrefsStore;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ShowStopIconCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ShowStopIconCoroutine(MainActivity mainActivity, Continuation completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowStopIconCoroutine(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowStopIconCoroutine showStopIconCoroutine = (ShowStopIconCoroutine) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        showStopIconCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MainActivity mainActivity = this.activity;
        ActivityMainBinding binding = mainActivity.binding;
        ((ImageButton) binding.playBtn).setImageResource(R.drawable.stop_icon);
        // The binding is fetched from the activity a second time, so the editor lookup uses the
        // activity's current binding.
        ActivityMainBinding latestBinding = mainActivity.binding;
        EditableText editableText = ((EditTextSwitcher) latestBinding.mainEdittext).editText;
        // A null editText skips the read-only change, leaving only the icon swap.
        if (editableText != null) {
            // Passing false undoes the read-only state that ShowPlayIconCoroutine sets.
            editableText.setReadOnly(false);
        }
        return Unit.INSTANCE;
    }
}
