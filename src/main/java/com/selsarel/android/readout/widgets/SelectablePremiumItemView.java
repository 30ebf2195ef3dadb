package com.selsarel.android.readout.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selsarel.android.readout.R;

/** A plan card on the upgrade page; selecting it marks it (the cards are exclusive). */
public final class SelectablePremiumItemView extends LinearLayout {
    private boolean select;

    public SelectablePremiumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelect(false);
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        setSelected(select);
        setBackgroundColor(getContext().getColor(select ? R.color.selectedTextListBack : R.color.buttonBackground));
    }
}
