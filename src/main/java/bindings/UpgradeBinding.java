/*
 * Holds the upgrade screen's views: inflate builds the layout detached, the constructor looks up
 * the plan cards, price labels and buttons by id once, and the screen reaches them through the
 * public fields, with getRoot giving the view to attach.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.selsarel.android.readout.R;
import com.selsarel.android.readout.widgets.SelectablePremiumItemView;
import com.google.android.material.button.MaterialButton;

/** Typed view references for activity_upgrade: the two plan cards, their prices and the buttons. */
public final class UpgradeBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The two plan cards use the app's own view type, so each view found must be a
     * SelectablePremiumItemView or the assignment fails at run time.
     */
    public final SelectablePremiumItemView monthlyItem;
    public final SelectablePremiumItemView onetimeItem;
    public final TextView monthlyPrice;
    public final TextView onetimePrice;
    public final ImageButton backButton;
    public final TextView termsButton;
    public final TextView cancelHelpButton;
    public final MaterialButton purchaseButton;
    public final MaterialButton restoreButton;

    private UpgradeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.monthlyItem = rootView.findViewById(R.id.monthly_item);
        this.onetimeItem = rootView.findViewById(R.id.onetime_item);
        this.monthlyPrice = rootView.findViewById(R.id.monthly_price);
        this.onetimePrice = rootView.findViewById(R.id.onetime_price);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.termsButton = rootView.findViewById(R.id.terms_button);
        this.cancelHelpButton = rootView.findViewById(R.id.cancel_help_button);
        this.purchaseButton = rootView.findViewById(R.id.purchase_button);
        this.restoreButton = rootView.findViewById(R.id.restore_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The top element of activity_upgrade must be a LinearLayout for this cast; no parent is
     * passed, so the caller attaches the root.
     */
    public static UpgradeBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_upgrade, null, false);
        return new UpgradeBinding((LinearLayout) root);
    }
}
