package com.jalnoren.plugins.interfaces;

/**
 * 插件"RewardedVideo"
 */
public interface IRewardedVideo {
    boolean isPlayRewardedVideo();

    void playRewardedVideo();
}
