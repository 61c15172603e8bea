package com.quaralia.workarea;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.example.mobileframe.wssb.province";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20260802;
  public static final String VERSION_NAME = "1.4.1";
}
