package app.edit;

/**
 * Common editing surface; range methods take start and end offsets plus a completion callback.
 */
public interface EditableText {
    void refresh();
    void replaceText(String text, int start, int end, ba.a_2 callback);
    void selectRange(int start, int end, ba.a_2 callback);
    void setDoAfterTextChangedCallback(ba.l_2 callback);
    void setOnSelectionChangedCallback(ba.p_2 callback);
    void setReadOnly(boolean readOnly);
    void setTextChangedListener(ba.l_2 listener);

    r9.f_2 getSelection();
}
