/*
 * Two native lookups by key, backed by the secrets library loaded at class initialization.
 */
package com.selsarel.android.readout;

    public final class Secrets {
    	public final native String getBanner(String key);

    	public final native String getInterstitial(String key);

    	static {
    		System.loadLibrary("secrets");
    	}
    }
