package app.handlers;

/** Something shown while an action runs, closed when its result arrives. */
public interface ActionHandler {
    void dismiss();
}
