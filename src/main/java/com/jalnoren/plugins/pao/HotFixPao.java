package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IHotFix;

/**
 * 插件"HotFix"：游戏热更新；不在本程序中时没有补丁
 */
public class HotFixPao extends BasePao {

    private static IHotFix plugin() {
        return (IHotFix) getPlugin("HotFix");
    }

    /**
     * The patch info request is skipped when the plugin is absent.
     */
    public static void startRequestServiceHotFixInfo() {
        IHotFix plugin = plugin();
        if (plugin != null) {
            plugin.startRequestServiceHotFixInfo();
        }
    }

    public static String getGamePatchPath() {
        IHotFix plugin = plugin();
        if (plugin != null) {
            return plugin.getGamePatchPath();
        }
        // An empty path stands for no patch when the plugin is absent.
        return "";
    }
}
