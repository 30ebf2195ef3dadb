package tasks;

import com.selsarel.android.readout.widgets.WebViewEditText;

import kotlin.jvm.functions.Function1;

/**
 * Runs on the main thread with the text the editor page sent back: the listener that
 * setTextChangedListener left waiting gets it once.
 */
public final class TextUpdateTask implements Runnable {
    public final WebViewEditText editText;
    public final String text;
    public final int mode;

    public TextUpdateTask(WebViewEditText editText, String text, int mode) {
        this.editText = editText;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public void run() {
        Function1 listener = editText.pendingTextCallback;
        editText.pendingTextCallback = null;
        if (listener != null) {
            listener.invoke(text);
        }
    }
}
