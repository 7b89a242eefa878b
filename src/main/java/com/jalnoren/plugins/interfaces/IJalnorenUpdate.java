package com.jalnoren.plugins.interfaces;

/**
 * 插件"JalnorenUpdate"：应用升级
 */
public interface IJalnorenUpdate {
    boolean isUpdate();

    void launchJalnorenUpdate();
}
