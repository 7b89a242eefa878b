package com.jalnoren.plugins.interfaces;

/**
 * 插件"AccountLogout"
 */
public interface IAccountLogout {
    /**
     * AccountLogoutPao drops this call when the plugin is absent.
     */
    void showLogoutDialog(String title, String thirdChannelName);
}
