package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IAccountLogout;

/**
 * 插件"AccountLogout"：账号登出；不在本程序中时不显示
 */
public class AccountLogoutPao extends BasePao {

    private static IAccountLogout plugin() {
        return (IAccountLogout) getPlugin("AccountLogout");
    }

    public static void showLogoutDialog(String title, String thirdChannelName) {
        // Without the plugin no dialog appears, and callers get no signal either way.
        IAccountLogout plugin = plugin();
        if (plugin != null) {
            plugin.showLogoutDialog(title, thirdChannelName);
        }
    }
}
