package com.jalnoren.plugins.interfaces;

/**
 * 插件"Shutdown"
 */
public interface IShutdown {
    void setExitGameAnalysis(int type, String var1, String var2, String var3);

    void exitGameForSuperApp();
}
