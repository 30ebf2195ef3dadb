package app.ui;

import com.selsarel.android.readout.activities.TextListActivity;

import app.text.TextModel;

/**
 * Holds an int tag, the adapter, the activity and the item for a page-delete step. All fields are
 * fixed at construction.
 */
public final class DeletePageState {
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
}
