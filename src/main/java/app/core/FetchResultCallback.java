package app.core;

import ba.l_2;

import r9.k_2;

public final class FetchResultCallback implements l_2 {

    public final int mode;
    public final ba.a_2 action;

    public FetchResultCallback(ba.a_2 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        // Mode 0 marks the session fetched and returns k_2.a. Any other mode returns whatever the
        // action returns.
        switch (mode) {
            case 0:
                {
                    // Fetch succeeded: remember it for this session before running the action
                    Boolean fetched = (Boolean) obj;
                    RemoteConfigFetcher.fetchedThisSession = true;
                    action.invoke();
                    return k_2.a;
                }
            default:
                q6.a_2.m(obj, "it");
                return action.invoke();
        }
    }
}
