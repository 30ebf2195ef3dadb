/*
 * Runs as the completion step of a config fetch: it reads RemoteConfigFetcher.instance and returns
 * Unit.
 */
package app.core;

import kotlin.Unit;


public final class FetchCompleteAction implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        RemoteConfigFetcher remoteConfigFetcher = RemoteConfigFetcher.instance;

        return Unit.INSTANCE;
    }
}
