package com.bm001.ehome;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bm001.ehome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "G00001";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "2.0.7";
  public static final boolean NEED_NATIVE_LOGIN_PAGE = true;
  public static final boolean RN_TEST = false;
  public static final boolean PRODUCTION_ENV = true;
  public static final boolean PANEL = false;
  public static final String REAL_PACKAGE_NAME = "com.bm001.ehome";
  public static final int LOGIN_TYPE = 1;
  public static final boolean ACTION_AGORA = true;
  public static final String APP_MAIN_THEME_COLOR = "#3271F6";
  public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
  public static final String COMPANY_ID = "G00001";
  public static final String QQ_APP_ID = "";
  public static final String QQ_APP_KEY = "";
  public static final String WX_APP_ID = "YOUR_WX_APP_ID";
  public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
  public static final String XUNFEI_APPID = "YOUR_XUNFEI_APPID";
}
