package com.jalnoren.plugins.interfaces;

/**
 * 插件"AdManager"
 */
public interface IAdManager {
    boolean isInspireOpen();
}
