package styleable;

import com.selsarel.android.readout.R;

/** The attributes WebViewEditText reads from its layout, in the index order it reads them. */
public final class StyleableAttrs {
    public static final int[] EDIT_TEXT_ATTRS = R.styleable.WebViewEditText;

    private StyleableAttrs() {
    }
}
