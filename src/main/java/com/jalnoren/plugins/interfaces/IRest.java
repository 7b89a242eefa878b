package com.jalnoren.plugins.interfaces;

/**
 * 插件"Rest"
 */
public interface IRest {
    void showRest();
}
