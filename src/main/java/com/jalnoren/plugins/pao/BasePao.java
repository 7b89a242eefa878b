package com.jalnoren.plugins.pao;

import com.jalnoren.utils.PluginUtil;

/**
 * Pao基类：按名称取插件
 */
public class BasePao {

    public static Object getPlugin(String pluginName) {
        // Paos treat a null result as the plugin being absent from this build.
        return PluginUtil.getPlugin(pluginName);
    }
}
