package app.core;

import r9.k_2;

public final class FetchCompleteAction implements ba.a_2 {
    @Override
    public final Object invoke() {
        // Reading instance forces RemoteConfigFetcher's static setup to run first.
        RemoteConfigFetcher remoteConfigFetcher = RemoteConfigFetcher.instance;

        return k_2.a;
    }
}
