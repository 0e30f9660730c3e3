/**
 * Automatically generated file. DO NOT MODIFY
 */
package net.evledex;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "net.evledex";
  public static final String BUILD_TYPE = "debug";
  // Field from default config.
  public static final String TENANT = "EVLEDEX";
}
