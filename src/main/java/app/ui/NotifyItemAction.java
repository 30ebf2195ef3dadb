/*
 * Callback that asks adapter to redraw the one row at position and returns Unit, as a Kotlin
 * Function0 must.
 */
package app.ui;

import kotlin.Unit;

public final class NotifyItemAction implements kotlin.jvm.functions.Function0 {
    public final TextListAdapter adapter;
    public final int position;

    public NotifyItemAction(TextListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        adapter.notifyItemRangeChanged(position, 1);
        return Unit.INSTANCE;
    }
}
