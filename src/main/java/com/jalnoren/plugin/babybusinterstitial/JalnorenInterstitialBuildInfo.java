/*
 * Holds build-time constants for the release build of the interstitial plugin library, including
 * its package name and version.
 */
package com.jalnoren.plugin.babybusinterstitial;

public final class JalnorenInterstitialBuildInfo {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.jalnoren.plugin.babybusinterstitial";
  @Deprecated
  public static final String APPLICATION_ID = "com.jalnoren.plugin.babybusinterstitial";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 9420000;
  public static final String VERSION_NAME = "9.42.00.00";
}
