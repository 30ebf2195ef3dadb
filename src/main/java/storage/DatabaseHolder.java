package storage;

import android.content.Context;

import com.selsarel.android.readout.R;

import java.util.UUID;

import app.text.TextDatabase;
import app.text.TextFiles;
import app.text.TextModel;

/**
 * The one holder of the page database and the page files, filled by MyApplication at start and
 * read by the rest of the app.
 */
public final class DatabaseHolder {
    public static TextDatabase database;
    public static TextFiles files;

    /**
     * Makes a new untitled page at the top of the list, its file first and then its row, as the
     * page list's add dialog does. Returns null when either write fails (a written file is removed
     * again).
     */
    public static TextModel createText(Context context, int selectionStart, int selectionEnd, String text) {
        String id = UUID.randomUUID().toString();
        TextModel model = TextModel.createItem(id, context.getString(R.string.untitled_text), text, id, null, selectionStart, selectionEnd, 0);
        if (!TextFiles.save(model)) {
            return null;
        }
        if (!database.insertText(model)) {
            TextFiles.deleteFileAsync(model);
            return null;
        }
        return model;
    }
}
