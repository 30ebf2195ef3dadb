/*
 * Serves several buttons with one listener class: kind picks how target is cast and what a click
 * does, so target must have the type that kind expects or the cast throws. Kind 2 clears an
 * EditText and then calls q(), kind 3 calls u(), and any kind outside 0 to 3 toggles password
 * masking on a TextView.
 */
package app.purchase;

import android.os.Handler;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ba.l_2;
import o0.ReportLoadFailure;

/**
 * クリックリスナー
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickActionListener(Object target, int index) {
        this.kind = index;
        this.target = target;
    }

    /**
     * クリックイベント処理
     *
     * @param view クリックされたビュー
     */
    @Override
    public final void onClick(View view) {

        switch(this.kind) {
            case 0:
                final l_2 callback = (l_2) target;
                break;

            case 1:
                com.google.android.material.datepicker.l_2 picker = (com.google.android.material.datepicker.l_2) target;
                int pickerFlag = com.google.android.material.datepicker.l_2.k2;
                picker.o();
                throw null;

            case 2:
                final g6.d_2 holder = (g6.d_2) target;
                EditText et = holder.i;
                // With no EditText, neither the clear nor q() runs.
                if (et != null) {
                    Editable t = et.getText();
                    if (t != null) {
                        t.clear();
                    }
                    holder.q();
                }
                break;
            case 3:
                ((g6.j_2) target).u();
                break;
            default:
                final g6.t_2 toggle = (g6.t_2) target;
                TextView v = toggle.f;
                if (v != null) {
                    // Changing the transformation method can move the cursor, so its end is kept
                    // and put back; -1, meaning no selection, is not restored.
                    int idx = v.getSelectionEnd();
                    TextView ct = toggle.f;
                    // A masked field is unmasked; an unmasked one, or one with any other method,
                    // gets masked.
                    if (ct != null && ct.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        toggle.f.setTransformationMethod(null);
                    } else {
                        toggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (idx >= 0) {
                        toggle.f.setSelection(idx);
                    }
                    toggle.q();
                }
                break;
        }
    }
}
