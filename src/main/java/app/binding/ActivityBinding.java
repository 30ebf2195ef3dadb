/*
 * Holds the page-list layout's views, looked up once at construction, so a screen can reach the
 * list and the add button directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.selsarel.android.readout.R;

/** Typed view references for activity_text_list: the page list and its add button. */
public final class ActivityBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final Button addButton;

    private ActivityBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.addButton = rootView.findViewById(R.id.add_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so attaching the root is left to the caller; the layout's top
     * element must be a LinearLayout or the cast throws.
     */
    public static ActivityBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_text_list, null, false);
        return new ActivityBinding((LinearLayout) root);
    }
}
