/*
 * Tests the page list activity against a database and preferences rebuilt from nothing before each
 * test. Setup wipes the "Data" preferences and the database file, clears the two static database
 * handles, reruns the application's onCreate so it leaves a current text in the store, then adds a
 * second page, so every test starts with exactly two pages. open() lays out the list so row views
 * exist, and dialog steps go through latestDialog, which runs the looper before fetching.
 */
package com.selsarel.android.readout.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.process.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import storage.DatabaseHolder;
import app.text.TextDatabase;
import app.text.TextStore;
import app.text.TextFiles;
import app.text.TextModel;
import app.ui.DeletePageState;
import app.ui.ItemMoveCallback;

/** The page list, launched as the main screen's page button launches it. */
@RunWith(RobolectricTestRunner.class)
public class PageListTest {
    /**
     * The page the application creates on start; it is the current page at the start of each test.
     */
    private TextModel first;
    /**
     * Added after the first, and the list shows it on top.
     */
    private TextModel second;

    @Before
    public void twoPages() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        application.getSharedPreferences("Data", Context.MODE_PRIVATE).edit().clear().commit();
        // The handles are cleared after the file is deleted so onCreate opens a new database
        // instead of reusing a handle to the deleted file.
        application.deleteDatabase("TextSQL.db");
        DatabaseHolder.database = null;
        TextDatabase.instance = null;
        application.onCreate();
        first = TextStore.textState.getValue();
        second = DatabaseHolder.createText(application, 0, 0, "Second page.");
    }

    private TextListActivity open() {
        ActivityController<TextListActivity> controller = Robolectric.buildActivity(TextListActivity.class).setup();
        TextListActivity activity = controller.get();
        activity.binding.recyclerView.measure(0, 0);
        // A RecyclerView binds no rows until measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        activity.binding.recyclerView.layout(0, 0, 1000, 2000);
        return activity;
    }

    private AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private List<TextModel> shown(TextListActivity activity) {
        // Unchecked cast; the adapter's items are read as the shown order.
        return (List<TextModel>) activity.adapter.items;
    }

    @Test
    public void listShowsThePagesInOrderWithTheCurrentOneMarked() {
        TextListActivity activity = open();
        assertEquals(second.id, shown(activity).get(0).id);
        assertEquals(first.id, shown(activity).get(1).id);
        // The current mark is on the page from app start, even though it is listed second.
        assertEquals(first.id, activity.currentId);
    }

    @Test
    public void tappingARowMakesItTheCurrentPageAndCloses() {
        TextListActivity activity = open();
        RecyclerView.ViewHolder row = activity.binding.recyclerView.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        assertTrue(activity.isFinishing());
        // Tapping row 0 stores its id under "lastTextId" and closes the list.
        assertEquals(second.id, activity.getSharedPreferences("Data", Context.MODE_PRIVATE).getString("lastTextId", null));
    }

    @Test
    public void addMakesANewEmptyPageAtTheTopAndALaterRenameKeepsTheOrder() {
        TextListActivity activity = open();
        activity.binding.addButton.performClick();
        AlertDialog dialog = latestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A new page goes to the top, titled add_new_page when the dialog is confirmed unchanged.
        TextModel added = shown(activity).get(0);
        assertEquals(activity.getString(R.string.add_new_page), added.title);
        assertEquals(3, shown(activity).size());
        assertNotNull(DatabaseHolder.database.findText(added.id));
        assertTrue(TextFiles.getFile(added).exists());
        // The second page's order is pushed from 0 to 1 to make room at the top.
        assertEquals(1, DatabaseHolder.database.findText(second.id).order);
        assertEquals(added.id, activity.currentId);

        // Renaming the middle row leaves the stored order as added, second, first, so a new title
        // never reorders pages.
        rename(activity, 1, "Bananas");
        List<TextModel> stored = DatabaseHolder.database.getAllTexts();
        assertEquals(added.id, stored.get(0).id);
        assertEquals(second.id, stored.get(1).id);
        assertEquals(1, stored.get(1).order);
        assertEquals(first.id, stored.get(2).id);
    }

    @Test
    public void anEmptyTitleGetsTheDefault() {
        TextListActivity activity = open();
        // Opens the same title dialog directly, with an empty starting title.
        activity.addText("", null, null);
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("   ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.untitled_text), shown(activity).get(0).title);
    }

    private MenuItem menuItem(TextListActivity activity, int id) {
        // Inflated only to get real MenuItem objects with the row menu's ids.
        PopupMenu menu = new PopupMenu(activity, activity.binding.recyclerView);
        menu.getMenuInflater().inflate(R.menu.text_list_item_menu, menu.getMenu());
        return menu.getMenu().findItem(id);
    }

    private void rename(TextListActivity activity, int row, String title) {
        // DeletePageState handles rename as well as delete, picked by the clicked item's id.
        new DeletePageState(row, activity.adapter, activity, shown(activity).get(row)).onMenuItemClick(menuItem(activity, R.id.rename_page));
        AlertDialog dialog = latestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(title);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renameStoresTheNewTitle() {
        TextListActivity activity = open();
        rename(activity, 0, "Renamed");
        assertEquals("Renamed", DatabaseHolder.database.findText(second.id).title);
        assertEquals("Renamed", shown(activity).get(0).title);
    }

    @Test
    public void deleteRemovesRowEntryAndFileAndMovesTheCurrentMark() throws Exception {
        TextListActivity activity = open();
        // Row 1 is the first page, the one marked current.
        new DeletePageState(1, activity.adapter, activity, shown(activity).get(1)).onMenuItemClick(menuItem(activity, R.id.delete_page));
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waits on an empty task queued to the file executor after the delete; the file check
        // below depends on the delete's file work having run by then.
        TextFiles.executor.submit(() -> { }).get();
        assertEquals(1, shown(activity).size());
        assertNull(DatabaseHolder.database.findText(first.id));
        assertFalse(TextFiles.getFile(first).exists());
        // With the current page gone, the mark moves to the remaining page.
        assertEquals(second.id, activity.currentId);
    }

    @Test
    public void draggingStoresTheNewOrder() {
        TextListActivity activity = open();
        RecyclerView list = activity.binding.recyclerView;
        ItemMoveCallback callback = new ItemMoveCallback(activity.adapter);
        // onMove swaps rows 0 and 1 in the adapter only.
        callback.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        // clearView ends the drag, and the orders are written then: first gets 0, second gets 1.
        callback.clearView(list, list.findViewHolderForAdapterPosition(0));
        assertEquals(0, DatabaseHolder.database.findText(first.id).order);
        assertEquals(1, DatabaseHolder.database.findText(second.id).order);
        assertEquals(first.id, DatabaseHolder.database.getAllTexts().get(0).id);
    }
}
