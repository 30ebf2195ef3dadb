package app.ui;

/**
 * Deferred call that passes the stored position and a count of one to the adapter's observable.
 */
public final class NotifyItemAction implements ba.a_2 {
    public final TextListAdapter adapter;
    public final int position;

    public NotifyItemAction(TextListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        adapter.observable.d(position, 1);
        return r9.k_2.a;
    }
}
