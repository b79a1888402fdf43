package com.jalbelio.bkk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "com.jalbelio.bkk";
  public final static String BUILD_TYPE = "release";
  public final static String VERSION_NAME = "2.0.8.34";
  public final static int VERSION_CODE = 8;
}
