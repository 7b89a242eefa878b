package com.jalnoren.plugins.pao;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.interfaces.IRewardedVideo;

import java.util.List;

/**
 * 插件"RewardedVideo"：激励视频（国际）；不在本程序中时没有广告
 */
public class RewardedVideoPao extends BasePao {

    /**
     * Looks up "RewardedVideo" on every call. It is null when the plugin is absent.
     */
    private static IRewardedVideo plugin() {
        return (IRewardedVideo) getPlugin("RewardedVideo");
    }

    public static void initRewardedVideoAd(List<AdConfigItemBean> adList) {
        IRewardedVideo plugin = plugin();
        if (plugin != null) {
            plugin.initRewardedVideoAd(adList);
        }
    }

    public static boolean isPlayRewardedVideo() {
        IRewardedVideo plugin = plugin();
        if (plugin != null) {
            return plugin.isPlayRewardedVideo();
        }
        // Without the plugin no ad is reported as ready to play.
        return false;
    }

    public static void playRewardedVideo(IRewardedVideo.CloseListener listener) {
        IRewardedVideo plugin = plugin();
        if (plugin != null) {
            // Without the plugin the listener is never passed on, so it is never called back.
            plugin.playRewardedVideo(listener);
        }
    }
}
