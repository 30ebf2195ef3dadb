package app.text;

import a2.v_2;

import ia.n_2;
import ia.o_2;

/**
 * Immutable; the with methods return new instances.
 */
public final class TextModel {
    public static final int STABILITY;
    public final String fileName;
    public final String id;
    public final int order;
    public final String preview;
    public final SelectionInfo selectionInfo;
    public final String title;
    public final String text;

    static {
        STABILITY = 0;
    }

    public TextModel(String id, String title, String text, String _preview, String fileName, SelectionInfo selectionInfo, int order) {
        this.id = id;
        this.title = title;
        this.text = text;
        this.preview = _preview;
        this.fileName = fileName;
        this.selectionInfo = selectionInfo;
        this.order = order;
    }

    public final TextModel withSelection(r9.f_2 selection, boolean notifyUpdate) {
        try {
            i7.d_2.a().a.c("TextModelで選択範囲を更新");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mask 95 = 1+2+4+8+16+64 keeps every field except bit 32, so only selectionInfo comes
        // from the argument. The 0 passed for order is ignored.
        return copy(this, null, null, null, new SelectionInfo(((Number) selection.b).intValue(), ((Number) selection.i).intValue(), notifyUpdate), 0, 95);
    }

    public final TextModel withText(String newText) {
        try {
            i7.d_2.a().a.c("TextModelでテキストを更新");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The preview is rebuilt from newText on every text change.
        String preview = n_2.p0(o_2.B0(newText), "\n", " ");
        // Mask 115 = 1+2+16+32+64 keeps id, title, fileName, selection and order. Text and preview
        // come from the arguments.
        return copy(this, null, newText, preview, null, 0, 115);
    }

    // Each set bit of mask takes that value from textModel; id and fileName are only ever taken from it.
    public static TextModel copy(TextModel textModel, String title, String text, String preview, SelectionInfo selectionInfo, int order, int mask) {
        String id = null;
        String fileName = null;
        if ((mask & 1) != 0) {
            id = textModel.id;
        }
        if ((mask & 2) != 0) {
            title = textModel.title;
        }
        if ((mask & 4) != 0) {
            text = textModel.text;
        }
        if ((mask & 8) != 0) {
            preview = textModel.preview;
        }
        if ((mask & 16) != 0) {
            fileName = textModel.fileName;
        }
        if ((mask & 32) != 0) {
            selectionInfo = textModel.selectionInfo;
        }
        if ((mask & 64) != 0) {
            order = textModel.order;
        }
        return new TextModel(id, title, text, preview, fileName, selectionInfo, order);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextModel)) {
            return false;
        }
        TextModel textModel = (TextModel) other;
        // Selection and order count toward equality, so a selection-only change yields an unequal
        // model.
        return q6.a_2.f(this.id, textModel.id) && q6.a_2.f(this.title, textModel.title) && q6.a_2.f(this.text, textModel.text) && q6.a_2.f(this.preview, textModel.preview) && q6.a_2.f(this.fileName, textModel.fileName) && q6.a_2.f(this.selectionInfo, textModel.selectionInfo) && this.order == textModel.order;
    }

    public int hashCode() {
        int result = this.id.hashCode();
        return Integer.hashCode(this.order) + ((this.selectionInfo.hashCode() + v_2.d(this.fileName, v_2.d(this.preview, v_2.d(this.text, v_2.d(this.title, result * 31, 31), 31), 31), 31)) * 31);
    }

    public String toString() {
        return "TextModel(id=" + this.id + ", title=" + this.title + ", text=" + this.text + ", _preview=" + this.preview + ", fileName=" + this.fileName + ", selectionInfo=" + this.selectionInfo + ", order=" + this.order + ")";
    }
}
