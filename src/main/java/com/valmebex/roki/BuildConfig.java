package com.valmebex.roki;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valmebex.roki";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 6002001;
  public static final String VERSION_NAME = "6.2.1";
}
