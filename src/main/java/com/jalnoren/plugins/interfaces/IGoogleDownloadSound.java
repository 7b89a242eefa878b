package com.jalnoren.plugins.interfaces;

/**
 * 插件"GoogleDownloadSound"：下载声音资源的加载页
 */
public interface IGoogleDownloadSound {
    boolean isShowLoadingView();

    void showLoadingView();
}
