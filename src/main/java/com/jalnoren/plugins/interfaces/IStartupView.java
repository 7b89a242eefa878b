package com.jalnoren.plugins.interfaces;

/**
 * 插件"StartupView"：开屏页
 */
public interface IStartupView {
    void launch();

    /**
     * PluginStartupView detaches its view here and drops its state, so later lifecycle calls do
     * nothing.
     */
    void removeStartupView();
}
