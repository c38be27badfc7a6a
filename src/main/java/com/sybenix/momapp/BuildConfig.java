package com.sybenix.momapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.sybenix.momapp";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 25021301;

  public static final String VERSION_NAME = "2.09.0003";
}
