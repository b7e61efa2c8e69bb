package com.bm001.arena.basis.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bm001.arena.basis.app";
  public static final String PGY_API_KEY = "YOUR_PGY_API_KEY";
  public static final String PGY_APP_KEY = "YOUR_PGY_APP_KEY";
  public static final String BUILD_TYPE = "release";
  public static final boolean PRODUCTION_ENV = true;
  public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
  public static final String XUNFEI_APPID = "YOUR_XUNFEI_APPID";
}
