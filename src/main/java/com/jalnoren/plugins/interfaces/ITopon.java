package com.jalnoren.plugins.interfaces;

/**
 * 插件"Topon"
 */
public interface ITopon {
    void rewardedVideoPreload();

    boolean isRvLoaded();

    void showRv(boolean isOpenNetworkValidation, boolean isOpenTrafficValidation);

    void stopRewardedVideoSound();
}
