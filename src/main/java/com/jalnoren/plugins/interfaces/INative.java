package com.jalnoren.plugins.interfaces;

/**
 * 插屏广告的展示
 */
public interface INative {
    boolean showNative();
}
