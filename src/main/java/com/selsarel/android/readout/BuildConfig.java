package com.selsarel.android.readout;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.selsarel.android.readout";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.1.2";
  public static final int VERSION_CODE = 28;
}
