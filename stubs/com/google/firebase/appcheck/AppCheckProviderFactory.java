package com.google.firebase.appcheck;

/** Stand-in for an App Check provider factory (see FirebaseAppCheck). */
public interface AppCheckProviderFactory {
}
