package com.jalnoren.plugins.interfaces;

/**
 * 插件"ParentCenter"
 */
public interface IParentCenter {
    long getTrafficBytes();

    int getTrafficProtectionState();
}
