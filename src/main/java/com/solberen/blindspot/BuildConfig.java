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
  /**
   * The one setting that points every address the app calls (REST, websocket, S3, analytics log)
   * at another server: the Java system property "blindspot.server", e.g. http://127.0.0.1:8089.
   * Unset or empty, the committed addresses below stay in force and this is null.
   */
  public static final String SERVER_OVERRIDE = serverOverride();
  // Fields from build type: release
  public static final String SERVER_SOCKET = SERVER_OVERRIDE == null ? "wss://chat.messenger.example/im?u=%s&p=%s"
      : SERVER_OVERRIDE.replaceFirst("^http", "ws") + "/im?u=%s&p=%s";
  public static final String SERVER_URL = SERVER_OVERRIDE == null ? "https://api.messenger.example" : SERVER_OVERRIDE;
  /** S3 endpoint for media uploads; null keeps the AWS endpoint of the upload's region. */
  public static final String S3_ENDPOINT = SERVER_OVERRIDE;
  /** Where the analytics batches are posted. */
  public static final String ANALYTICS_URL = SERVER_OVERRIDE == null ? "http://analytics-test.example/log" : SERVER_OVERRIDE + "/log";

  private static String serverOverride() {
    String server = System.getProperty("blindspot.server");
    if (server == null || server.trim().isEmpty()) return null;
    server = server.trim();
    return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
  }
}
