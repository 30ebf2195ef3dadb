/*
 * Immutable record of one stored text: its id, title, full text, a one-line preview, the file name
 * used for its text file, the current selection and a sort order. Changes never mutate an
 * instance. withText and withSelection log to Crashlytics and build a new instance through copy,
 * whose bit mask decides which fields come from the existing model. createItem and
 * createItemWithDefaults build fresh instances and derive the preview from the content when none
 * is given.
 */
package app.text;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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

    public final TextModel withSelection(Pair<Integer, Integer> selection, boolean notifyUpdate) {
        try {
            FirebaseCrashlytics.getInstance().log("TextModelで選択範囲を更新");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Mask 95 is 1+2+4+8+16+64, so every field is kept except the selection, for which the new
        // SelectionInfo is used.
        return copy(this, null, null, null, new SelectionInfo(selection.getFirst(), selection.getSecond(), notifyUpdate), 0, 95);
    }

    public final TextModel withText(String newText) {
        try {
            FirebaseCrashlytics.getInstance().log("TextModelでテキストを更新");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: "  a\nb \n" trims to "a\nb" and then becomes "a b".
        String preview = StringsKt.trim((CharSequence) newText).toString().replace("\n", " ");
        // Mask 115 is 1+2+16+32+64, so id, title, fileName, selection and order are kept while the
        // new text and preview are used.
        return copy(this, null, newText, preview, null, 0, 115);
    }

    // Each set bit of mask takes that value from textModel; id and fileName are only ever taken from it.
    public static TextModel copy(TextModel textModel, String title, String text, String preview, SelectionInfo selectionInfo, int order, int mask) {
        // With bit 1 or bit 16 clear, the copy gets a null id or fileName, since no argument
        // supplies them.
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

    /**
     * id, title and fileName must be non-null. A null preview is built from content:
     * trimmed, then every "\n" replaced by " ". The selection flag is always true.
     */
    public static TextModel createItem(String id, String title, String content, String fileName, String preview, int startIndex, int endIndex, int value) {
        // These checks throw before anything is built; content is not checked here.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        // A non-null preview is used as given, even if it does not match content.
        return new TextModel(id, title, content, preview == null ? StringsKt.trim((CharSequence) content).toString().replace("\n", " ") : preview, fileName, new SelectionInfo(startIndex, endIndex, true), value);
    }

    /** Bits 0x20, 0x40 and 0x80 of mask replace the matching numeric arguments with 0. */
    public static TextModel createItemWithDefaults(String id, String title, String content, String fileName, int startIndex, int endIndex, int value, int mask) {
        // Example: mask 224 (32+64+128) zeroes start, end and value, while mask 0 passes all three
        // through. The preview is always derived here.
        return createItem(id, title, content, fileName, null,
                (mask & 32) != 0 ? 0 : startIndex,
                (mask & 64) != 0 ? 0 : endIndex,
                (mask & 128) != 0 ? 0 : value);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TextModel)) {
            return false;
        }
        TextModel textModel = (TextModel) other;
        // All seven fields take part, so models that differ only in selection or preview are
        // unequal.
        return Intrinsics.areEqual(this.id, textModel.id) && Intrinsics.areEqual(this.title, textModel.title) && Intrinsics.areEqual(this.text, textModel.text) && Intrinsics.areEqual(this.preview, textModel.preview) && Intrinsics.areEqual(this.fileName, textModel.fileName) && Intrinsics.areEqual(this.selectionInfo, textModel.selectionInfo) && this.order == textModel.order;
    }

    public int hashCode() {
        // Hashes the same seven fields as equals, which keeps the two consistent.
        return Objects.hash(this.id, this.title, this.text, this.preview, this.fileName, this.selectionInfo, this.order);
    }

    public String toString() {
        return "TextModel(id=" + this.id + ", title=" + this.title + ", text=" + this.text + ", _preview=" + this.preview + ", fileName=" + this.fileName + ", selectionInfo=" + this.selectionInfo + ", order=" + this.order + ")";
    }
}
