package com.google.firebase.appcheck;

/** Stand-in for an App Check token (see FirebaseAppCheck). */
public final class AppCheckToken {
    private final String token;

    public AppCheckToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
