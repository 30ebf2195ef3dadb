package androidx.viewbinding;

import android.view.View;

/** Stand-in for androidx.viewbinding (served only by Google's repository): a binding's root. */
public interface ViewBinding {
    View getRoot();
}
