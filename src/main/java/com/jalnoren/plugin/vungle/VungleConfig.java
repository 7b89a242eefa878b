package com.jalnoren.plugin.vungle;

/**
 * The Vungle plugin's build configuration.
 */
public final class VungleConfig {
    // Fields from build type: release
    public static final boolean DEBUG = false;
    /**
     * Constants fixed for the release build type; DEBUG is always false here.
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.jalnoren.plugin.vungle";
    public static final String LIBRARY_PACKAGE_NAME = "com.jalnoren.plugin.vungle";
    public static final String BUILD_TYPE = "release";

    // Fields from default config.
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 9420000;
    public static final String VERSION_NAME = "9.42.00.00";
}
