package com.lorvivio.lingshou;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lorvivio.lingshou";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 200005;
  public static final String VERSION_NAME = "1.046";
}
