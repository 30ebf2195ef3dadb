/*
 * Holds the four child views of a text list row, found once when the holder is built so binding
 * can set text, colours and listeners without searching again.
 */
package app.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import com.selsarel.android.readout.R;
import androidx.recyclerview.widget.RecyclerView;

public final class TextItemViewHolder extends RecyclerView.ViewHolder {
    public final TextView contentView;
    public final ImageButton menuButton;
    public final View listItemView;
    public final TextView titleView;

    public TextItemViewHolder(View view) {
        super(view);
        // If the inflated layout lacks any of these ids, checkNotNullExpressionValue throws and
        // the holder is never built.
        View titleChild = this.itemView.findViewById(R.id.titleTextView);
        Intrinsics.checkNotNullExpressionValue(titleChild, "findViewById(...)");
        this.titleView = (TextView) titleChild;
        View contentChild = this.itemView.findViewById(R.id.contentTextView);
        Intrinsics.checkNotNullExpressionValue(contentChild, "findViewById(...)");
        this.contentView = (TextView) contentChild;
        View menuChild = this.itemView.findViewById(R.id.menuButton);
        Intrinsics.checkNotNullExpressionValue(menuChild, "findViewById(...)");
        this.menuButton = (ImageButton) menuChild;
        View rowChild = this.itemView.findViewById(R.id.listItem);
        Intrinsics.checkNotNullExpressionValue(rowChild, "findViewById(...)");
        this.listItemView = rowChild;
    }
}
