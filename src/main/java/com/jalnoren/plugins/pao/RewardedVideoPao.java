package com.jalnoren.plugins.pao;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.interfaces.IRewardedVideo;

import java.util.List;

/**
 * 插件"RewardedVideo"：激励视频
 */
public class RewardedVideoPao extends BasePao {

    public static void initRewardedVideoAd(List<AdConfigItemBean> adList) {
        IRewardedVideo plugin = (IRewardedVideo) getPlugin("RewardedVideo");
        if (plugin != null) {
            plugin.initRewardedVideoAd(adList);
        }
    }
}
