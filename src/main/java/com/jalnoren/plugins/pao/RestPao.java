package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IRest;

/**
 * 插件"Rest"：护眼休息；不在本程序中时不显示
 */
public class RestPao extends BasePao {

    private static IRest plugin() {
        return (IRest) getPlugin("Rest");
    }

    /**
     * Without the plugin no rest screen is shown and the call has no effect.
     */
    public static void showRest() {
        IRest plugin = plugin();
        if (plugin != null) {
            plugin.showRest();
        }
    }
}
