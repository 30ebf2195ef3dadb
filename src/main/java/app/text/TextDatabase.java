/*
 * Stores text metadata in one SQLite table, texts, keyed by id and holding a list position in
 * order_num. The text body is kept in a file, so rows are turned back into models with an empty
 * text. insertText shifts later positions and inserts the new row inside one transaction. findText
 * and getAllTexts rebuild TextModel objects from rows, and updateText rewrites the editable
 * columns of an existing row. onCreate builds the table the first time the database is created.
 */
package app.text;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class TextDatabase
extends SQLiteOpenHelper {
    public static volatile TextDatabase instance;
    public static final Object lock;

    static {
        lock = new Object();
    }

    /**
     * Inserts at position order, pushing every row at or after it back by one. For example, rows
     * at 0, 1 and 2 with order 1 become 0, 2 and 3, and the new row takes 1. Returns false when
     * the insert fails, as it does for an id that is already present.
     */
    public final boolean insertText(TextModel textModel) {
        int order = textModel.order;
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            // Makes room for the new entry in the ordering
            writableDatabase.execSQL("UPDATE texts SET order_num = order_num + 1 WHERE order_num >= ?",
                    new String[]{String.valueOf(order)});
            ContentValues values = new ContentValues();
            values.put("id", textModel.id);
            values.put("title", textModel.title);
            values.put("file_name", textModel.fileName);
            values.put("preview", textModel.preview);
            // New rows start with a selection of 0 to 0, whatever selection the model holds.
            values.put("selection_start", Integer.valueOf(0));
            values.put("selection_end", Integer.valueOf(0));
            values.put("order_num", Integer.valueOf(order));
            // Returning inside try skips setTransactionSuccessful, so endTransaction rolls back
            // the order shift as well.
            if (writableDatabase.insert("texts", null, values) == -1L) {
                return false;
            }
            writableDatabase.setTransactionSuccessful();
        }
        finally {
            writableDatabase.endTransaction();
        }
        return true;
    }

    public final TextModel findText(String id) {
        // id is the primary key, so at most one row matches; only the first row is read.
        Cursor cursor = this.getReadableDatabase()
                .query("texts",
                new String[]{"title", "file_name", "preview", "selection_start", "selection_end", "order_num"},
                "id = ?", new String[]{id}, null, null, null);
        TextModel textModel;
        try {
            if (cursor.moveToFirst()) {
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                String fileName = cursor.getString(cursor.getColumnIndexOrThrow("file_name"));
                String preview = cursor.getString(cursor.getColumnIndexOrThrow("preview"));
                int selectionStart = cursor.getInt(cursor.getColumnIndexOrThrow("selection_start"));
                int selectionEnd = cursor.getInt(cursor.getColumnIndexOrThrow("selection_end"));
                int order = cursor.getInt(cursor.getColumnIndexOrThrow("order_num"));
                int stableFlag = TextModel.STABILITY;
                // title and file_name must not be null; a NULL column throws here, and the catch
                // below closes the cursor and rethrows.
                Intrinsics.checkNotNull(title);
                Intrinsics.checkNotNull(fileName);
                // The text body itself lives in its file, not in the database
                textModel = TextModel.createItem(id, title, "", fileName, preview, selectionStart, selectionEnd, order);
            } else {
                textModel = null;
            }
        }
        catch (Throwable throwable) {
            // Closes the cursor with the failure attached, then lets the original throwable
            // propagate.
            try {
                throw throwable;
            }
            finally {
                CloseableKt.closeFinally(cursor, throwable);
            }
        }
        // Closes the cursor on the normal path; a null cause just closes it.
        CloseableKt.closeFinally(cursor, null);
        return textModel;
    }

    /**
     * Rewrites title, preview, selection and order for the row with the model's id. id and
     * file_name are left unchanged, and an unknown id updates no row and raises no error.
     */
    public final void updateText(TextModel textModel) {
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("title", textModel.title);
        values.put("preview", textModel.preview);
        SelectionInfo selection = textModel.selectionInfo;
        values.put("selection_start", Integer.valueOf(selection.start));
        values.put("selection_end", Integer.valueOf(selection.end));
        values.put("order_num", Integer.valueOf(textModel.order));
        writableDatabase.update("texts", values, "id = ?", new String[]{textModel.id});
    }

    /** Every page, in list order, each with an empty text (the body lives in its file). */
    public final java.util.ArrayList<TextModel> getAllTexts() {
        java.util.ArrayList<TextModel> pages = new java.util.ArrayList<>();
        // try-with-resources closes the cursor even if building a model throws.
        try (Cursor cursor = this.getReadableDatabase().rawQuery(
                "SELECT id, title, file_name, preview, selection_start, selection_end, order_num FROM texts ORDER BY order_num", null)) {
            while (cursor.moveToNext()) {
                // Column indexes follow the SELECT list: 0 id, 1 title, 2 file_name, 3 preview, 4
                // and 5 the selection, 6 order_num. Changing one requires changing the other.
                pages.add(TextModel.createItem(cursor.getString(0), cursor.getString(1), "", cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6)));
            }
        }
        return pages;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement harmless when the table already exists. Because id is
        // the primary key, inserting a repeated id fails.
        StringBuilder stringBuilder = new StringBuilder("CREATE TABLE IF NOT EXISTS texts (");
        stringBuilder.append("id TEXT PRIMARY KEY,");
        stringBuilder.append("title TEXT,");
        stringBuilder.append("file_name TEXT,");
        stringBuilder.append("preview TEXT,");
        stringBuilder.append("selection_start INTEGER,");
        stringBuilder.append("selection_end INTEGER,");
        stringBuilder.append("order_num INTEGER");
        stringBuilder.append(")");
        db.execSQL(stringBuilder.toString());
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Name, factory and version go straight to SQLiteOpenHelper, which calls onCreate when the
     * database is first created.
     */
    public TextDatabase(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int databaseVersion) {
        super(context, name, cursorFactory, databaseVersion);
    }
}
