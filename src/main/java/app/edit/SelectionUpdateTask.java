/*
 * A Runnable that selects a range in an OriginalEditText and then runs an optional callback. It
 * logs the selection start and end it was built with as a Crashlytics breadcrumb. The range it
 * selects comes from the separate rangeStart and rangeEnd fields.
 */
package app.edit;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.selsarel.android.readout.widgets.OriginalEditText;

public final class SelectionUpdateTask implements Runnable {
    public final int selectionStart, selectionEnd, rangeStart, rangeEnd;
    public final OriginalEditText editText;
    public final kotlin.jvm.functions.Function0 callback;

    public SelectionUpdateTask(int selectionStart, int selectionEnd, OriginalEditText originalEditText, int rangeStart, int rangeEnd, kotlin.jvm.functions.Function0 callback) {
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.editText = originalEditText;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        this.callback = callback;
    }

    @Override 
    public final void run() {
        String msg = "selectionStart: " + this.selectionStart + ", selectionEnd: " + this.selectionEnd;
        try {
            FirebaseCrashlytics.getInstance().log(msg);
        } catch (Exception e8) {
            e8.printStackTrace();
        }
        // selectRange gets no callback of its own. This task's callback runs right after that call
        // returns, and is skipped when it is null.
        this.editText.selectRange(this.rangeStart, this.rangeEnd, null);
        kotlin.jvm.functions.Function0 callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
    }
}
