/*
 * Contract for an editable text view. It can replace or select a character range with a completion
 * callback, report the selection as a pair, toggle read-only, and register callbacks for text
 * changes and selection changes.
 */
package app.edit;

public interface EditableText {
    void refresh();
    void replaceText(String text, int start, int end, kotlin.jvm.functions.Function0 callback);
    void selectRange(int start, int end, kotlin.jvm.functions.Function0 callback);
    void setDoAfterTextChangedCallback(kotlin.jvm.functions.Function1 callback);
    void setOnSelectionChangedCallback(kotlin.jvm.functions.Function2 callback);
    void setReadOnly(boolean readOnly);
    void setTextChangedListener(kotlin.jvm.functions.Function1 listener);

    kotlin.Pair getSelection();
}
