/*
 * Shows TextModel entries as rows with title and preview, and gives the row whose id equals the
 * activity's currentId the selected colours. items is the same list that ItemMoveCallback swaps
 * during drags and refills after renumbering. Row taps go through ClickUtils to a
 * MultiActionLambda, and the menu button goes to a TextItemMenuClickListener.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.text.TextModel;
import kotlin.jvm.internal.Intrinsics;
import com.selsarel.android.readout.R;
import com.selsarel.android.readout.activities.TextListActivity;
import kotlin.jvm.functions.Function1;
import android.view.ViewGroup;

import app.view.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public final class TextListAdapter extends RecyclerView.Adapter<TextItemViewHolder> {
    public final TextListActivity activity;
    /**
     * Holds TextModel entries; the cast in onBindViewHolder throws if anything else is added.
     */
    public final List items;
    public final Function1 onItemSelected;

    public TextListAdapter(TextListActivity textListActivity, ArrayList arrayList, TextListClickHandler textListClickHandler) {
        this.activity = textListActivity;
        this.items = arrayList;
        this.onItemSelected = textListClickHandler;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(TextItemViewHolder rowHolder, int position) {
        TextModel item = (TextModel) this.items.get(position);
        rowHolder.titleView.setText(item.title);
        rowHolder.contentView.setText(item.preview);
        ClickUtils.setOnClick(rowHolder.itemView, new MultiActionLambda(this, item, 1));
        // The position is captured at bind time, so after a drag it stays stale until the row is
        // rebound, which ItemMoveCallback forces with notifyDataSetChanged.
        rowHolder.menuButton.setOnClickListener(new TextItemMenuClickListener(this, item, position));
        if (Intrinsics.areEqual(item.id, this.activity.currentId)) {
            rowHolder.listItemView.setBackgroundColor(rowHolder.itemView.getContext().getColor(R.color.selectedTextListBack));
            rowHolder.titleView.setTextColor(rowHolder.itemView.getContext().getColor(R.color.selectedTextColor));
            rowHolder.menuButton.setImageTintList(rowHolder.itemView.getContext().getColorStateList(R.color.selectedTextColor));
            rowHolder.contentView.setTextColor(rowHolder.itemView.getContext().getColor(R.color.selectedTextListPreviewText));
        } else {
            rowHolder.listItemView.setBackgroundColor(rowHolder.itemView.getContext().getColor(R.color.buttonBackground));
            rowHolder.titleView.setTextColor(rowHolder.itemView.getContext().getColor(R.color.textColor));
            rowHolder.menuButton.setImageTintList(rowHolder.itemView.getContext().getColorStateList(R.color.btnBackground));
            rowHolder.contentView.setTextColor(rowHolder.itemView.getContext().getColor(R.color.textListPreviewText));
        }
    }

    @Override
    public final TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the view itself; parent is still passed
        // so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_list_item, parent, false);
        Intrinsics.checkNotNull(view);
        return new TextItemViewHolder(view);
    }
}
