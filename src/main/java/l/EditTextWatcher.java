/*
 * Forwards each finished edit of an OriginalEditText, as a String, to the after-text-changed
 * callback the editor holds. The before and during hooks do nothing.
 */
package l;

import android.text.Editable;
import android.text.TextWatcher;

import com.selsarel.android.readout.widgets.OriginalEditText;

import kotlin.jvm.functions.Function1;

/** Hands each edit of the editor's text to its after-text-changed callback. */
public final class EditTextWatcher implements TextWatcher {
    public final OriginalEditText editText;
    public final int mode;

    public EditTextWatcher(OriginalEditText editText, int mode) {
        this.editText = editText;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Looked up on every edit rather than kept at construction, so a callback set or cleared
        // later takes effect at once. While it is null, edits are ignored.
        Function1 callback = editText.getDoAfterTextChangedCallback();
        if (callback != null) {
            callback.invoke(s.toString());
        }
    }
}
