package com.solberen.blindspot;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solberen.blindspot";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "1.0.2";
  // Fields from build type: release
  public static final String SERVER_SOCKET = "wss://chat.messenger.example/im?u=%s&p=%s";
  public static final String SERVER_URL = "https://api.messenger.example";
}
