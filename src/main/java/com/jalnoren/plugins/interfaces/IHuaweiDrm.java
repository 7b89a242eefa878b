package com.jalnoren.plugins.interfaces;

/**
 * 插件"HuaweiDrm"：华为DRM校验
 */
public interface IHuaweiDrm {
    void check();
}
