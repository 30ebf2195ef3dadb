/*
 * Stand-in for the app's native library "secrets" (not in the sources), which hands out the ad
 * unit ids. This one returns a placeholder id made from the package name; it holds no real ids.
 */
#include <jni.h>
#include <stdio.h>

static jstring placeholder(JNIEnv *env, jstring key, const char *kind) {
    const char *package = (*env)->GetStringUTFChars(env, key, NULL);
    char id[256];
    snprintf(id, sizeof id, "stand-in-%s-%s", kind, package);
    (*env)->ReleaseStringUTFChars(env, key, package);
    return (*env)->NewStringUTF(env, id);
}

JNIEXPORT jstring JNICALL Java_com_selsarel_android_readout_Secrets_getBanner(JNIEnv *env, jobject self, jstring key) {
    return placeholder(env, key, "banner");
}

JNIEXPORT jstring JNICALL Java_com_selsarel_android_readout_Secrets_getInterstitial(JNIEnv *env, jobject self, jstring key) {
    return placeholder(env, key, "interstitial");
}
