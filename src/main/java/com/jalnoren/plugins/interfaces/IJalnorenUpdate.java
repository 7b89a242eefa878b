package com.jalnoren.plugins.interfaces;

/**
 * 插件"JalnorenUpdate"：应用更新
 */
public interface IJalnorenUpdate {
    boolean isUpdate();

    boolean isForceUpdate();

    void handleAppUpdate();

    void launchJalnorenUpdate();

    int getUpdateDownloadStatus();
}
