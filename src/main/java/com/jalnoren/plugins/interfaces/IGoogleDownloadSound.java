package com.jalnoren.plugins.interfaces;

/**
 * 插件"GoogleDownloadSound"
 */
public interface IGoogleDownloadSound {
    String gameGetSoundPath();
    boolean isShowLoadingView();

    void showLoadingView();
}
