package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IHuaweiDrm;

/**
 * 插件"HuaweiDrm"；不在本程序中时不通过校验
 */
public class HuaweiDrmPao extends BasePao {

    public static void check() {
        // The check runs only when the plugin is present. Otherwise the call returns with no
        // result.
        IHuaweiDrm plugin = (IHuaweiDrm) getPlugin("HuaweiDrm");
        if (plugin != null) {
            plugin.check();
        }
    }
}
