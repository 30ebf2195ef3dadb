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

/**
 * The adapter holds the list it was given as is, without a copy. ItemMoveCallback replaces that
 * same list's contents in place, and the adapter shows the result.
 */
public final class TextListAdapter extends RecyclerView.Adapter<TextItemViewHolder> {
    public final TextListActivity activity;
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
    public final void onBindViewHolder(TextItemViewHolder holder, int position) {
        TextItemViewHolder holder2 = holder;
        // The position must lie within items, or get throws.
        TextModel item = (TextModel) this.items.get(position);
        holder2.titleView.setText(item.title);
        holder2.contentView.setText(item.preview);
        // Listeners are rebuilt on every bind because holders are recycled. Otherwise a row would
        // keep the item and position of the last row bound into it.
        ClickUtils.setOnClick(holder2.itemView, new MultiActionLambda(this, item, 1));
        holder2.menuButton.setOnClickListener(new TextItemMenuClickListener(this, item, position));
        // Both branches set all four colours. A recycled row keeps its last colours, so leaving
        // out a setter in either branch carries one row's colours onto another.
        if (Intrinsics.areEqual(item.id, this.activity.currentId)) {
            holder2.listItemView.setBackgroundColor(holder2.itemView.getContext().getColor(R.color.selectedTextListBack));
            holder2.titleView.setTextColor(holder2.itemView.getContext().getColor(R.color.selectedTextColor));
            holder2.menuButton.setImageTintList(holder2.itemView.getContext().getColorStateList(R.color.selectedTextColor));
            holder2.contentView.setTextColor(holder2.itemView.getContext().getColor(R.color.selectedTextListPreviewText));
        } else {
            holder2.listItemView.setBackgroundColor(holder2.itemView.getContext().getColor(R.color.buttonBackground));
            holder2.titleView.setTextColor(holder2.itemView.getContext().getColor(R.color.textColor));
            holder2.menuButton.setImageTintList(holder2.itemView.getContext().getColorStateList(R.color.btnBackground));
            holder2.contentView.setTextColor(holder2.itemView.getContext().getColor(R.color.textListPreviewText));
        }
    }

    @Override
    public final TextItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the view itself. The parent is passed
        // only for its layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_list_item, parent, false);
        Intrinsics.checkNotNull(view);
        return new TextItemViewHolder(view);
    }
}
