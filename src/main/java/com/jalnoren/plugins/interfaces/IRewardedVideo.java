package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * 插件"RewardedVideo"：按配置依次加载各广告网络的激励视频
 * （与广告网络插件实现的com.jalnoren.interfaces.IRewardedVideo不同）
 */
public interface IRewardedVideo {
    /** 设置广告列表并从第一个开始加载 */
    void initRewardedVideoAd(List<AdConfigItemBean> adList);

    /** 是否有加载好的激励视频 */
    boolean isPlayRewardedVideo();

    /** 播放加载好的激励视频；视频关闭时（看完与否）告诉listener */
    void playRewardedVideo(CloseListener listener);

    /** 激励视频关闭 */
    interface CloseListener {
        /** rewarded：是否看完，可发奖励 */
        void onClose(boolean rewarded);
    }
}
