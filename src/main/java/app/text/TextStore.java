/*
 * Holds the currently open text in a state flow and moves it between memory, the SQLite metadata
 * table and the text's file. loadText reads the id saved in the Data preferences. It then either
 * sets up a first record, migrating an older lastText.txt once, or loads the stored row and reads
 * its body from the file, and publishes the result. The set methods change only the in-memory
 * model and skip updates that would change nothing; setSelection can also save metadata, and
 * saveText writes the file and then the metadata. Until loadText publishes a model, the flow holds
 * null and the setters leave it null.
 */
package app.text;

import storage.DatabaseHolder;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.concurrent.CompletableFuture;

import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import logging.AppLog;

public abstract class TextStore {
    public static Job fileSaveJob;
    /**
     * A main-dispatcher scope whose SupervisorJob keeps one failing child coroutine from
     * cancelling the others.
     */
    public static final CoroutineScope scope;
    /**
     * Starts as null, so every reader must handle the case where no text is loaded.
     */
    public static final MutableStateFlow<TextModel> textState;

    public static void loadText(Context context) {
        try {
            AppLog.info("\u524d\u56de\u4fdd\u5b58\u3057\u3066\u3044\u305f\u30c6\u30ad\u30b9\u30c8\u3092\u8aad\u307f\u8fbc\u307f\u307e\u3059\u3002");
            Context applicationContext = context.getApplicationContext();
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("Data", 0);
            TextModel textModel = null;
            String lastTextId = sharedPreferences.getString("lastTextId", null);
            // No saved id means no record has been created through the database yet.
            if (lastTextId == null) {
                AppLog.info("\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u521d\u56de\u8d77\u52d5");
                TextModel created;
                // Migrates the text kept in a plain file before the database existed
                if (!applicationContext.getSharedPreferences("Data", 0).getBoolean("textFileToSql", false)) {
                    Intrinsics.checkNotNull(DatabaseHolder.files);
                    File file = new File(applicationContext.getFilesDir(), "lastText.txt");
                    String lastText;
                    // A missing file gives null, which falls through to creating an empty text.
                    if (!file.exists()) {
                        lastText = null;
                    } else {
                        Charset charset = Charsets.UTF_8;
                        InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
                        BufferedReader bufferedReader = new BufferedReader(reader, 8192);
                        // Reads the whole file as UTF-8. On failure the reader is closed with the
                        // error attached and the error is rethrown, which ends loadText through
                        // the outer catch.
                        try {
                            lastText = TextStreamsKt.readText(bufferedReader);
                        }
                        catch (Throwable throwable) {
                            try {
                                throw throwable;
                            }
                            finally {
                                CloseableKt.closeFinally(bufferedReader, throwable);
                            }
                        }
                        CloseableKt.closeFinally(bufferedReader, null);
                    }
                    if (lastText != null) {
                        // The migrated text keeps the selection stored in preferences, which
                        // defaults to 0 and 0.
                        created = DatabaseHolder.createText(applicationContext,
                                applicationContext.getSharedPreferences("Data", 0).getInt("selectionStart", 0),
                                applicationContext.getSharedPreferences("Data", 0).getInt("selectionEnd", 0), lastText);
                    } else {
                        created = null;
                    }
                } else {
                    created = null;
                }
                // Both a missing old file and a migration that was already done end here with a
                // new empty text.
                if (created == null) {
                    created = DatabaseHolder.createText(applicationContext, 0, 0, "");
                }
                // If creation fails, neither the flag nor an id is stored and the flow is not set,
                // so the next call to loadText takes this path again.
                if (created == null) {
                    AppLog.error("\u30c6\u30ad\u30b9\u30c8\u30c7\u30fc\u30bf\u306e\u521d\u671f\u5316\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002",
                            new Exception());
                } else {
                    // The migration flag is set only once a record exists, even when that record
                    // is the empty fallback; apply writes the preferences asynchronously.
                    SharedPreferences.Editor editor = applicationContext.getSharedPreferences("Data", 0).edit();
                    editor.putBoolean("textFileToSql", true);
                    editor.apply();
                    SharedPreferences.Editor editor2 = applicationContext.getSharedPreferences("Data", 0).edit();
                    editor2.putString("lastTextId", created.id);
                    editor2.apply();
                    textModel = created;
                }
            } else {
                AppLog.info("\u30c7\u30fc\u30bf\u30d9\u30fc\u30b9\u521d\u56de\u8d77\u52d5\u3067\u306a\u3044");
                TextDatabase database = DatabaseHolder.database;
                Intrinsics.checkNotNull(database);
                // findText returns metadata with an empty text; null means the saved id has no
                // row.
                TextModel stored = database.findText(lastTextId);
                TextModel loaded;
                if (stored == null) {
                    loaded = null;
                } else {
                    Intrinsics.checkNotNull(DatabaseHolder.files);
                    // The text body is read from its file on the file executor
                    CompletableFuture future = new CompletableFuture<>();
                    TextFileTask task = new TextFileTask(future, stored);
                    TextFiles.executor.execute(task);
                    // Blocks the calling thread until TextFileTask completes the future. If the
                    // future completes exceptionally, get throws and loadText ends through the
                    // outer catch.
                    Object result = future.get();
                    String text = (String) result;
                    int stableFlag = TextModel.STABILITY;
                    SelectionInfo selection = stored.selectionInfo;
                    // Rebuilds the model with the text read from the file plus the stored
                    // selection and order.
                    loaded = TextModel.createItemWithDefaults(stored.id, stored.title, text, stored.fileName, selection.start, selection.end, stored.order, 16);
                }
                // A saved id whose row is missing is replaced by a new empty record, and the new
                // id overwrites the old one in preferences.
                if (loaded == null) {
                    AppLog.error("\u30c6\u30ad\u30b9\u30c8\u30c7\u30fc\u30bf\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002\u518d\u521d\u671f\u5316\u3057\u307e\u3059\u3002",
                            new Exception());
                    TextModel recreated = DatabaseHolder.createText(applicationContext, 0, 0, "");
                    if (recreated == null) {
                        AppLog.error("\u30c6\u30ad\u30b9\u30c8\u30c7\u30fc\u30bf\u306e\u518d\u521d\u671f\u5316\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002",
                                new Exception());
                    } else {
                        // The next launch opens the new record.
                        applicationContext.getSharedPreferences("Data", 0).edit().putString("lastTextId", recreated.id).apply();
                        textModel = recreated;
                    }
                } else {
                    textModel = loaded;
                }
            }
            AppLog.info("\u524d\u56de\u4fdd\u5b58\u3057\u3066\u3044\u305f\u30c6\u30ad\u30b9\u30c8\u3092\u8aad\u307f\u8fbc\u307f\u307e\u3057\u305f\u3002");
            // The flow is left unchanged when no model could be loaded or created.
            if (textModel != null) {
                textState.setValue(textModel);
            }
        }
        catch (Throwable throwable) {
            // Rethrows the original throwable, checked or not, without wrapping it.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Updates the selection and, when save is true, also stores the metadata row; the text file is
     * not written. For example, with a current selection of 2 to 2, the pair (2, 2) returns at
     * once, while (2, 5) updates the flow.
     */
    public static void setSelection(Pair<Integer, Integer> selection, boolean save, boolean selectionFlag) {
        MutableStateFlow<TextModel> state = textState;
        TextModel current = (TextModel) state.getValue();
        Integer start = current != null ? Integer.valueOf(current.selectionInfo.start) : null;
        TextModel currentForEnd = (TextModel) state.getValue();
        Integer end = currentForEnd != null ? Integer.valueOf(currentForEnd.selectionInfo.end) : null;
        // When no text is loaded, the pair compared is (null, null), so any integer selection gets
        // past this check and the flow is set to null again.
        if (Intrinsics.areEqual(selection, new Pair<Integer, Integer>(start, end))) {
            return;
        }
        TextModel currentForUpdate = (TextModel) state.getValue();
        state.setValue(currentForUpdate != null ? currentForUpdate.withSelection(selection, selectionFlag) : null);
        if (save) {
            Object value = state.getValue();
            // With save true and no text loaded, this check throws.
            Intrinsics.checkNotNull(value);
            TextModel textModel = (TextModel) value;
            // Logging failures are printed and ignored so that they do not stop the save.
            try {
                FirebaseCrashlytics.getInstance()
                        .log("\u30c6\u30ad\u30b9\u30c8\u30c7\u30fc\u30bf\u306e\u30e1\u30bf\u30c7\u30fc\u30bf\u306e\u4fdd\u5b58\u3092\u958b\u59cb\u3057\u307e\u3059\u3002");
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            TextDatabase database = DatabaseHolder.database;
            Intrinsics.checkNotNull(database);
            database.updateText(textModel);
        }
    }

    /**
     * Sets text and selection together without saving. The update is skipped only when both
     * already match; for example, the same text with the selection moving from (0, 0) to (3, 5)
     * still updates.
     */
    public static void setTextWithSelection(String text, Pair<Integer, Integer> selection, boolean selectionFlag) {
        MutableStateFlow<TextModel> state = textState;
        TextModel current = (TextModel) state.getValue();
        if (Intrinsics.areEqual(text, current != null ? current.text : null)) {
            TextModel currentForStart = (TextModel) state.getValue();
            Integer start = currentForStart != null ? Integer.valueOf(currentForStart.selectionInfo.start) : null;
            TextModel currentForEnd = (TextModel) state.getValue();
            Integer end = currentForEnd != null ? Integer.valueOf(currentForEnd.selectionInfo.end) : null;
            if (Intrinsics.areEqual(selection, new Pair<Integer, Integer>(start, end))) {
                return;
            }
        }
        TextModel currentForUpdate = (TextModel) state.getValue();
        // The selection is applied to the model returned by withText, so both changes land in one
        // published value.
        state.setValue(currentForUpdate != null ? currentForUpdate.withText(text).withSelection(selection, selectionFlag) : null);
    }

    /**
     * With no model loaded, the attempt is reported to Crashlytics with a new exception and
     * nothing is written.
     */
    public static void saveText() {
        MutableStateFlow<TextModel> state = textState;
        if (state.getValue() == null) {
            Exception exception = new Exception();
            try {
                FirebaseCrashlytics.getInstance()
                        .log("TextModel\u304cnull\u306e\u72b6\u614b\u3067\u4fdd\u5b58\u3057\u3088\u3046\u3068\u3057\u307e\u3057\u305f\u3002");
            }
            catch (Exception logException) {
                logException.printStackTrace();
            }
            try {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
            catch (Exception recordException) {
                recordException.printStackTrace();
            }
            return;
        }
        Object value = state.getValue();
        Intrinsics.checkNotNull(value);
        TextModel textModel = (TextModel) value;
        try {
            FirebaseCrashlytics.getInstance()
                    .log("\u30c6\u30ad\u30b9\u30c8\u30c7\u30fc\u30bf\u306e\u4fdd\u5b58\u3092\u958b\u59cb\u3057\u307e\u3059\u3002");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        Intrinsics.checkNotNull(DatabaseHolder.files);
        // Metadata is only written once the text file was saved
        if (TextFiles.save(textModel)) {
            TextDatabase database = DatabaseHolder.database;
            Intrinsics.checkNotNull(database);
            database.updateText(textModel);
        }
    }

    /**
     * Replaces only the text and keeps the selection. Equal text returns before anything is
     * logged, and nothing is saved here.
     */
    public static void setText(String text) {
        MutableStateFlow<TextModel> state = textState;
        TextModel current = (TextModel) state.getValue();
        if (Intrinsics.areEqual(text, current != null ? current.text : null)) {
            return;
        }
        try {
            FirebaseCrashlytics.getInstance().log("TextModel\u3067\u30a2\u30c3\u30d7\u30c7\u30fc\u30c8\u30c6\u30ad\u30b9\u30c8");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        TextModel currentForUpdate = (TextModel) state.getValue();
        state.setValue(currentForUpdate != null ? currentForUpdate.withText(text) : null);
    }

    // Lets checked exceptions pass without being declared
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased at runtime, so
        // the original throwable is thrown as it is; the return type exists only so callers can
        // write throw.
        throw (T) thrown;
    }

    static {
        textState = StateFlowKt.MutableStateFlow(null);
        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(SupervisorKt.SupervisorJob(null)));
    }
}
