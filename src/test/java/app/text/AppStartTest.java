/*
 * Exercises the application's start-up against the saved-page store: the SharedPreferences file
 * "Data", the database "TextSQL.db", the page files and TextStore's live state. restart() imitates
 * a new process by clearing the static holders and calling onCreate again, while files and prefs
 * stay on disk. firstStart wipes the prefs and the database before each test. The tests save
 * through TextStore, restart, and then check which page, text and selection come back. They also
 * cover moving an old text file into the store, row ordering, deleting a page file and applying
 * the night-mode choice.
 */
package app.text;

import storage.DatabaseHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;


import com.selsarel.android.readout.process.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import kotlin.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's start (MyApplication from the manifest) and the store of saved pages behind it. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private SharedPreferences data() {
        return app.getSharedPreferences("Data", Context.MODE_PRIVATE);
    }

    /** The next start of the process: static holders are new, the files and prefs stay. */
    private void restart() {
        // Clearing all four holders makes onCreate rebuild them. Clearing the live value too means
        // any page seen afterwards was published by this start and not left over from the last
        // one.
        DatabaseHolder.database = null;
        DatabaseHolder.files = null;
        TextDatabase.instance = null;
        TextStore.textState.setValue(null);
        app.onCreate();
    }

    /** A first start: no prefs and no database yet (Robolectric keeps the app's statics between tests). */
    @Before
    public void firstStart() {
        // commit() rather than apply() writes the prefs synchronously, so onCreate in restart()
        // sees them already cleared.
        data().edit().clear().commit();
        app.deleteDatabase("TextSQL.db");
        restart();
    }

    @Test
    public void firstStartMakesAnEmptyCurrentPage() {
        TextModel page = TextStore.textState.getValue();
        assertNotNull(page);
        assertEquals("", page.text);
        // The new page's id is stored under "lastTextId", which is the key the next start uses to
        // find the page.
        assertEquals(page.id, data().getString("lastTextId", null));
        assertNotNull(DatabaseHolder.database.findText(page.id));
        assertTrue(TextFiles.getFile(page).exists());
    }

    @Test
    public void savedTextAndSelectionComeBackOnTheNextStart() {
        String id = TextStore.textState.getValue().id;
        // Pair(6, 10) is the selection's start and end. Only saveText persists the text, so the
        // restart shows what that call wrote.
        TextStore.setTextWithSelection("First line.\nSecond line.", new Pair<>(6, 10), false);
        TextStore.saveText();

        restart();
        TextModel page = TextStore.textState.getValue();
        assertEquals(id, page.id);
        assertEquals("First line.\nSecond line.", page.text);
        // The preview joins the lines with a space, so "First line.\nSecond line." becomes "First
        // line. Second line.".
        assertEquals("First line. Second line.", page.preview);
        assertEquals(6, page.selectionInfo.start);
        assertEquals(10, page.selectionInfo.end);
    }

    @Test
    public void selectionAloneIsSavedToTheRowOnly() {
        TextStore.setTextWithSelection("abc def", new Pair<>(0, 0), false);
        TextStore.saveText();
        // The text change is never saved, while setSelection with true as its first flag writes
        // the selection alone to the row. After a restart the text is the saved "abc def" and the
        // selection is the later 4 to 7.
        TextStore.setText("changed but not saved");
        TextStore.setSelection(new Pair<>(4, 7), true, false);

        restart();
        TextModel page = TextStore.textState.getValue();
        assertEquals("abc def", page.text);
        assertEquals(4, page.selectionInfo.start);
        assertEquals(7, page.selectionInfo.end);
    }

    @Test
    public void missingRowIsReplacedByANewEmptyPage() {
        // Points "lastTextId" at an id that has no row. Start-up then makes a new empty page and
        // records its id, and later saves go to that page.
        data().edit().putString("lastTextId", "gone").commit();

        restart();
        TextModel page = TextStore.textState.getValue();
        assertFalse("gone".equals(page.id));
        assertEquals("", page.text);
        assertEquals(page.id, data().getString("lastTextId", null));
        TextStore.setText("Typed after the replacement.");
        TextStore.saveText();

        restart();
        assertEquals(page.id, TextStore.textState.getValue().id);
        assertEquals("Typed after the replacement.", TextStore.textState.getValue().text);
    }

    @Test
    public void legacyTextFileBecomesTheFirstPage() throws IOException {
        // The old format is a lastText.txt in the files dir plus selection ints in the prefs, with
        // no "lastTextId". The prefs are cleared first, so only those old keys remain. Start-up
        // turns the file into the first page and sets "textFileToSql".
        try (FileWriter writer = new FileWriter(new File(app.getFilesDir(), "lastText.txt"))) {
            writer.write("old text");
        }
        data().edit().clear().putInt("selectionStart", 1).putInt("selectionEnd", 3).commit();

        restart();
        TextModel page = TextStore.textState.getValue();
        assertEquals("old text", page.text);
        assertEquals(3, page.selectionInfo.end);
        assertTrue(data().getBoolean("textFileToSql", false));
    }

    @Test
    public void insertAtTheTopShiftsTheOtherRows() {
        TextModel first = TextStore.textState.getValue();
        // createText with order 0 puts the new row first and moves the existing page from 0 to 1.
        // Inserting the same row again returns false and leaves the first page at 1.
        TextModel second = DatabaseHolder.createText(app, 0, 0, "b");
        assertEquals(0, DatabaseHolder.database.findText(second.id).order);
        assertEquals(1, DatabaseHolder.database.findText(first.id).order);
        assertFalse(DatabaseHolder.database.insertText(second));
        assertEquals(1, DatabaseHolder.database.findText(first.id).order);
    }

    @Test
    public void deletingAPageFileRemovesIt() throws Exception {
        TextModel page = TextStore.textState.getValue();
        // The deletion is queued on TextFiles.executor. Waiting on an empty task submitted after
        // it lets the deletion run before the file is checked.
        TextFiles.deleteFileAsync(page);
        TextFiles.executor.submit(() -> { }).get();
        assertFalse(TextFiles.getFile(page).exists());
    }

    @Test
    public void storedDarkModeChoiceIsApplied() {
        // A stored "darkmode" of 2 gives MODE_NIGHT_YES and 1 gives MODE_NIGHT_NO, each applied by
        // onCreate during the restart.
        data().edit().putInt("darkmode", 2).commit();
        restart();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        data().edit().putInt("darkmode", 1).commit();
        restart();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    @Config(qualifiers = "night")
    public void withNoChoiceTheSystemNightModeIsFollowed() {
        // firstStart has cleared "darkmode", so with the "night" resource qualifier start-up sets
        // the default mode to MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
