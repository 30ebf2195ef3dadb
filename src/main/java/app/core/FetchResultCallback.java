package app.core;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;


public final class FetchResultCallback implements Function1 {

    public final int mode;
    public final kotlin.jvm.functions.Function0 action;

    public FetchResultCallback(kotlin.jvm.functions.Function0 action, int mode) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        // Mode 0 marks the session fetched and returns Unit.INSTANCE. Any other mode returns whatever the
        // action returns.
        switch (mode) {
            case 0:
                {
                    // Fetch succeeded: remember it for this session before running the action
                    RemoteConfigFetcher.fetchedThisSession = true;
                    action.invoke();
                    return Unit.INSTANCE;
                }
            default:
                Intrinsics.checkNotNullParameter(obj, "it");
                return action.invoke();
        }
    }
}
