package com.bravilio.wordsOcean;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.bravilio.wordsOcean";
  public static final String BUILD_TYPE = "debug";
}
