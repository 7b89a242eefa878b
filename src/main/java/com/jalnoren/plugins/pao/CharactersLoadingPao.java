package com.jalnoren.plugins.pao;

/**
 * 插件"CharactersLoading"（思炫启动页）
 */
public class CharactersLoadingPao extends BasePao {

    public static boolean isExistCharactersLoadingPlugin() {
        // Checks presence only. No call is made on the plugin.
        return getPlugin("CharactersLoading") != null;
    }
}
