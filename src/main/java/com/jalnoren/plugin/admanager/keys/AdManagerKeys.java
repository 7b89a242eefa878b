/*
 * Gathers six public app key strings as compile-time constants in one place, for the ad manager
 * plugin to reference.
 */
package com.jalnoren.plugin.admanager.keys;

/**
 * 广告管理配置文件
 */
public class AdManagerKeys {

    public static final String APP_KEY_ONE = "YOUR_APP_KEY_ONE";
    public static final String APP_KEY_TWO = "YOUR_APP_KEY_TWO";
    public static final String APP_KEY_THREE = "YOUR_APP_KEY_THREE";
    public static final String APP_KEY_FOUR = "YOUR_APP_KEY_FOUR";
    public static final String APP_KEY_FIVE = "YOUR_APP_KEY_FIVE";
    public static final String APP_KEY_SIX = "YOUR_APP_KEY_SIX";

}
