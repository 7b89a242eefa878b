package com.jalnoren.plugins.interfaces;

/**
 * 插件"NineLogo"：九宫格启动页
 */
public interface INineLogo {
    boolean isBackPressed();
}
