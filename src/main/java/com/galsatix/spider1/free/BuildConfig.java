package com.galsatix.spider1.free;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galsatix.spider1.free";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GoogleFree";
  public static final int VERSION_CODE = 29;
  public static final String VERSION_NAME = "1.26";
}
