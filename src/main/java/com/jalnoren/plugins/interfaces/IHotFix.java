package com.jalnoren.plugins.interfaces;

/**
 * 插件"HotFix"
 */
public interface IHotFix {
    void startRequestServiceHotFixInfo();

    String getGamePatchPath();
}
