/*
 * Lets the text list be reordered by dragging rows up and down, keeping adapter.items, the screen
 * and the texts table in step. While a drag runs, onChildDraw lifts the row above its neighbours
 * and moves it with the finger. At the same time, onMove swaps the two affected entries in
 * adapter.items and notifies the adapter. When the drag ends, clearView undoes the visual changes
 * and sets each item's order to its list index. It then saves those indices as order_num in one
 * transaction and rebinds all rows.
 */
package app.ui;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.text.TextModel;
import kotlin.jvm.internal.Intrinsics;
import com.selsarel.android.readout.R;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import storage.DatabaseHolder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public final class ItemMoveCallback extends ItemTouchHelper.Callback {
    public final TextListAdapter adapter;

    public ItemMoveCallback(TextListAdapter adapter) {
        this.adapter = adapter;
    }

    /** Rows move up and down by dragging; there is no swipe. */
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are read at the moment of the move, so dragging the row at 2 over the row at 3
        // swaps those two entries and the list matches the screen before notifyItemMoved animates
        // it.
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        java.util.Collections.swap(this.adapter.items, from, to);
        this.adapter.notifyItemMoved(from, to);
        return true;
    }

    /**
     * Left empty because the swipe flags are 0, so ItemTouchHelper has no swipe to report.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        View itemView = viewHolder.itemView;
        // onChildDraw saved the row's elevation before raising it; putting that Float back and
        // clearing the tag restores the resting height and lets the next drag record a fresh
        // value.
        Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        if (tag instanceof Float) {
            ViewCompat.setElevation(itemView, ((Float) tag).floatValue());
        }
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        // The offsets and the alpha, scale and Z values are reset because this view may be
        // recycled for another row, which would otherwise show the drag state.
        itemView.setTranslationX(0.0f);
        itemView.setTranslationY(0.0f);
        try {
            FirebaseCrashlytics.getInstance().log("リストの順序変更ドラッグ操作が完了しました");
        } catch (Exception e) {
            e.printStackTrace();
        }
        itemView.setAlpha(1.0f);
        itemView.setScaleX(1.0f);
        itemView.setScaleY(1.0f);
        itemView.setTranslationZ(0.0f);
        itemView.clearAnimation();
        // Renumber the items in their current list order and save the new order
        TextListAdapter adapter = this.adapter;
        // Gives each item its position as its order, e.g. after dragging the third entry C to the
        // top, [C, A, B] gets orders 0, 1 and 2. The index < 0 check fires only if the counter
        // wraps past Integer.MAX_VALUE.
        Iterable items = (Iterable) adapter.items;
        ArrayList renumbered = new ArrayList(adapter.items.size());
        int i = 0;
        int index = 0;
        for (Object item : items) {
            int nextIndex = index + 1;
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
                throw null;
            }
            renumbered.add(TextModel.copy((TextModel) item, null, null, null, null, index, 63));
            index = nextIndex;
        }
        // The copies replace the list's contents, not the list, because items is final and shared
        // with the adapter.
        List textModels = adapter.items;
        textModels.clear();
        textModels.addAll(renumbered);
        Intrinsics.checkNotNullParameter(textModels, "textModels");
        SQLiteOpenHelper writableDb = DatabaseHolder.database;
        Intrinsics.checkNotNull(writableDb);
        SQLiteDatabase db = writableDb.getWritableDatabase();
        // If any statement throws, the catch logs it and setTransactionSuccessful is skipped, so
        // endTransaction rolls back every row written in this pass while the in-memory list keeps
        // its new order.
        db.beginTransaction();
        try {
            // One compiled statement is reused for every row, with bindings cleared after each
            // execute; i counts from 0 in list order, so order_num equals the order just set on
            // each model.
            SQLiteStatement stmt = db.compileStatement("UPDATE texts SET order_num = ? WHERE id = ?");
            for (Object o : textModels) {
                int nextIndex = i + 1;
                if (i < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                TextModel model = (TextModel) o;
                stmt.bindLong(1, i);
                stmt.bindString(2, model.id);
                stmt.execute();
                stmt.clearBindings();
                i = nextIndex;
            }
            stmt.close();
            db.setTransactionSuccessful();
        } catch (Exception e2) {
            Log.e("Database", "Failed to update order", e2);
        } finally {
            db.endTransaction();
        }
        // Rebinding every row refreshes the positions that row menu listeners captured, which
        // notifyItemMoved alone leaves stale.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float deltaX, float deltaY, int actionState, boolean isCurrentlyActive) {
        Intrinsics.checkNotNullParameter(canvas, "c");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        View itemView = viewHolder.itemView;
        if (isCurrentlyActive) {
            if (itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                float originalElevation = ViewCompat.getElevation(itemView);
                float newElevation = 0.0f;
                // Raised once per drag, while the tag is empty, to one above the highest other
                // child: neighbours at 2 and 4 give the dragged row 5.
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != itemView) {
                        float otherElevation = ViewCompat.getElevation(child);
                        if (otherElevation > newElevation) {
                            newElevation = otherElevation;
                        }
                    }
                }
                ViewCompat.setElevation(itemView, 1.0f + newElevation);
                itemView.setTag(R.id.item_touch_helper_previous_elevation, Float.valueOf(originalElevation));
            }
        }
        itemView.setTranslationX(deltaX);
        itemView.setTranslationY(deltaY);
        // Scroll down while the dragged item nears the bottom edge
        if (((int) (deltaY + itemView.getBottom())) > recyclerView.getHeight() - 100) {
            recyclerView.scrollBy(0, 20);
        }
    }
}
