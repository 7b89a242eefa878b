package com.jalnoren.plugin.rewardedvideo;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.plugins.interfaces.IRewardedVideo;
import com.jalnoren.utils.UIUtil;

import java.util.List;

/**
 * 激励视频插件入口类：广告列表来自广告配置，播放由游戏的路由命令发起
 */
public class PluginRewardedVideo extends BasePlugin implements IRewardedVideo {
    private final RewardedVideoManager manager = new RewardedVideoManager();

    @Override
    public void initRewardedVideoAd(List<AdConfigItemBean> adList) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                manager.setAdList(adList);
                manager.loadNextAd();
            }
        });
    }

    @Override
    public boolean isPlayRewardedVideo() {
        return manager.isLoaded();
    }

    @Override
    public void playRewardedVideo() {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                manager.play();
            }
        });
    }
}
