package com.jalnoren.plugin.interstitial;

public final class PluginInfo {

    /**
     * Plugin's version name.
     */
    public static final String VERSION_NAME = "9.42.00.00";

    /**
     * If it's built in debug mode.
     */
    public static final boolean DEBUG = false;

    /**
     * Plugin's package.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.jalnoren.plugin.interstitial";

    /**
     * Same value as the deprecated legacy name, so either can be used for lookup.
     */
    public static final String PACKAGE_NAME = "com.jalnoren.plugin.interstitial";

    /**
     * Plugin's channel.
     */
    public static final String CHANNEL = "";

    /**
     * Plugin's versionCode.
     */
    public static final int VERSION_CODE = 9420000;

    /**
     * Plugin's buildType.
     */
    public static final String BUILD_TYPE = "release";
}
