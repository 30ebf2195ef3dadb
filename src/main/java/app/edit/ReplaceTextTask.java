/*
 * A Runnable that loads text into an EditTextSwitcher with a selection and then passes the same
 * text to a callback. Mode 0 first switches to the WebView editor, and any other mode first calls
 * setupEditText(false). Both paths then call the static setText with the pair's two ints as the
 * range bounds.
 */
package app.edit;

import com.selsarel.android.readout.widgets.EditTextSwitcher;

public final class ReplaceTextTask implements Runnable {
    public final int mode;
    public final EditTextSwitcher switcher;
    public final String text;
    /**
     * Must be non-null and hold two Numbers, which are unboxed to the start and end of the range.
     */
    public final kotlin.Pair selection;
    public final kotlin.jvm.functions.Function1 callback;

    public ReplaceTextTask(EditTextSwitcher editTextSwitcher, String text, kotlin.Pair selection, kotlin.jvm.functions.Function1 callback, int mode) {
        this.mode = mode;
        this.switcher = editTextSwitcher;
        this.text = text;
        this.selection = selection;
        this.callback = callback;
    }

    @Override 
    public final void run() {
        String text = this.text;
        int mode = this.mode;
        kotlin.jvm.functions.Function1 callback = this.callback;
        kotlin.Pair selection = this.selection;
        EditTextSwitcher editTextSwitcher = this.switcher;
        switch (mode) {
            case 0:
                editTextSwitcher.switchToWebView();
                EditTextSwitcher.setText(editTextSwitcher, text, ((Number) selection.getFirst()).intValue(), ((Number) selection.getSecond()).intValue());
                // The callback receives the text only after setText has returned.
                callback.invoke(text);
                break;
            default:
                editTextSwitcher.setupEditText(false);
                EditTextSwitcher.setText(editTextSwitcher, text, ((Number) selection.getFirst()).intValue(), ((Number) selection.getSecond()).intValue());
                callback.invoke(text);
                break;
        }
    }
}
