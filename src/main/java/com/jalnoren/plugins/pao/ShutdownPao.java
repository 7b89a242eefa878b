package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IShutdown;

/**
 * 插件"Shutdown"：退出页与退出统计；不在本程序中时不处理
 */
public class ShutdownPao extends BasePao {

    private static IShutdown plugin() {
        return (IShutdown) getPlugin("Shutdown");
    }

    /**
     * The type and the three strings are forwarded unchanged. Nothing is recorded without the
     * plugin.
     */
    public static void setExitGameAnalysis(int type, String var1, String var2, String var3) {
        IShutdown plugin = plugin();
        if (plugin != null) {
            plugin.setExitGameAnalysis(type, var1, var2, var3);
        }
    }

    /**
     * Without the plugin this call does nothing, so it does not exit the game.
     */
    public static void exitGameForSuperApp() {
        IShutdown plugin = plugin();
        if (plugin != null) {
            plugin.exitGameForSuperApp();
        }
    }
}
