/*
 * Handles a text row's popup menu. Rename goes to activity.addText, and delete goes to a
 * confirmation dialog whose OK button runs DeletePageClickListener with the same row, adapter,
 * activity and item.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.TextListActivity;

import app.text.TextModel;

public final class DeletePageState implements PopupMenu.OnMenuItemClickListener {
    public final TextListActivity activity;
    public final TextModel item;
    public final TextListAdapter owner;
    public final int tag;

    public DeletePageState(int tag, TextListAdapter owner, TextListActivity activity, TextModel item) {
        this.activity = activity;
        this.item = item;
        this.owner = owner;
        this.tag = tag;
    }

    /** The row's menu: rename opens the page-name dialog, delete asks first. tag is the row. */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rename_page) {
            // NotifyItemAction refreshes only row tag once the rename callback runs.
            activity.addText(item.title, item, new NotifyItemAction(owner, tag));
            return true;
        }
        if (menuItem.getItemId() == R.id.delete_page) {
            // The message formats the page title into the confirm string; only the positive button
            // deletes.
            new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                    .setMessage(activity.getString(R.string.delete_page_confirm, item.title))
                    .setPositiveButton(R.string.delete, new DeletePageClickListener(tag, owner, activity, item))
                    .setNegativeButton(R.string.save_ng, new CancelDialogListener(4))
                    .show();
            return true;
        }
        // Any other menu id is reported as not handled, so the popup menu does not treat it as
        // consumed.
        return false;
    }
}
