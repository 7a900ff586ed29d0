package com.brirafen.debugging;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brirafen.debugging";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Dy_Debugging";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final String serverType = "Formal";
  public static final Boolean isAutoTest = false;
}
