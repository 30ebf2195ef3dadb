package com.google.firebase.appcheck;

/** Stand-in for an App Check token (see FirebaseAppCheck). */
public final class AppCheckToken {
}
