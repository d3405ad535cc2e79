package com.mivanix.aftab8;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zarinstudio.app";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7.0.1-23";
  public static final int VERSION_CODE = 23;
}
