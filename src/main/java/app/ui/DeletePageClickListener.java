/*
 * Runs when OK is tapped in the delete-page dialog. It logs the tap, moves the activity's
 * selection off the page when it is the current one, deletes the page's database row and file, and
 * removes the row from the adapter. The replacement is picked before the list changes, so position
 * and indexOf still refer to the old list.
 */
package app.ui;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selsarel.android.readout.activities.TextListActivity;

import storage.DatabaseHolder;
import app.log.DebugLog;
import app.text.TextFiles;
import app.text.TextModel;
import app.transition.ClickCounter;

import java.util.List;

public final class DeletePageClickListener implements DialogInterface.OnClickListener {
    public final TextModel item;
    public final TextListActivity activity;
    public final TextListAdapter owner;
    public final int position;

    public DeletePageClickListener(int position, TextListAdapter owner, TextListActivity activity, TextModel item) {
        this.item = item;
        this.activity = activity;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClickCounter.count++;
        DebugLog.logCount(new StringBuilder("タップ: "), ClickCounter.count, "appdebug");
        // Wrapped so that a Crashlytics failure cannot stop the delete.
        try {
            FirebaseCrashlytics.getInstance().log("ページ削除ダイアログでOKをタップしました");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        TextModel item = this.item;
        String id = item.id;
        TextListActivity activity = this.activity;
        boolean isCurrent = Intrinsics.areEqual(id, activity.currentId);
        TextListAdapter owner = this.owner;
        int position = this.position;
        if (isCurrent) {
            List items = owner.items;
            int size = items.size();
            int next = position + 1;
            TextModel promoContent;
            // Prefers the row after the deleted one, else the one before. Example: with 3 rows,
            // deleting position 2 picks items[1]; deleting the only row leaves null and clears the
            // selection.
            if (size > next) {
                promoContent = (TextModel) items.get(next);
            } else if (position > 0) {
                promoContent = (TextModel) items.get(position - 1);
            } else {
                promoContent = null;
            }
            if (promoContent != null) {
                activity.markSelected(promoContent.id);
                int index = owner.items.indexOf(promoContent);
                owner.notifyItemRangeChanged(index, 1);
            } else {
                activity.markSelected((String) null);
            }
        }
        SQLiteOpenHelper sQLiteOpenHelper = DatabaseHolder.database;
        Intrinsics.checkNotNull(sQLiteOpenHelper);
        // The file is deleted only when at least one texts row with this id was deleted;
        // checkNotNull throws if DatabaseHolder.database was never set.
        if (sQLiteOpenHelper.getWritableDatabase().delete("texts", "id = ?", new String[]{item.id}) > 0) {
            Intrinsics.checkNotNull(DatabaseHolder.files);
            TextFiles.deleteFileAsync(item);
        }
        Log.i("appdebug", "データを削除 " + position);
        // The list row is removed even if no database row matched. Later rows shift up and are
        // redrawn: with 5 rows and position 1, 4 remain and rows 1 to 3 are refreshed.
        owner.items.remove(position);
        owner.notifyItemRemoved(position);
        owner.notifyItemRangeChanged(position, owner.items.size() - position);
    }
}
