package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 激励视频管理插件（"RewardedVideo"）
 */
public interface IRewardedVideo {
    void initRewardedVideoAd(List<AdConfigItemBean> adList);
}
