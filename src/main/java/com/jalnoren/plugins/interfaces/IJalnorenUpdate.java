package com.jalnoren.plugins.interfaces;

/**
 * 插件"GoogleUpdate"：应用内更新
 */
public interface IJalnorenUpdate {
    boolean isUpdate();

    boolean isForceUpdate();

    void handleAppUpdate();

    int getUpdateDownloadStatus();
}
