package com.jalnoren.plugin.rewardedvideo;

import android.text.TextUtils;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IRewardedVideo;
import com.jalnoren.plugins.interfaces.IRewardedVideo.CloseListener;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PluginUtil;

import java.util.List;

/**
 * 激励视频管理：按广告列表依次初始化广告网络插件（按advertiserName查找），一个加载失败就换下一个，
 * 直到有一个加载成功；播放时取列表中第一个已加载的。播放结束后从第一个重新加载。
 */
class RewardedVideoManager implements IRewardedVideo.Callback {
    private List<AdConfigItemBean> adList;
    /** 正在加载或已加载的序号；-1 表示列表已走完或要从头加载 */
    private int currentIndex = -1;
    /** 是否有广告正在加载 */
    private boolean loading;
    /** 播放时交来的关闭通知，视频关闭时告诉它 */
    private CloseListener closeListener;

    void setAdList(List<AdConfigItemBean> adList) {
        // A new list always starts again from the first entry.
        this.adList = adList;
        currentIndex = -1;
    }

    /**
     * 初始化当前序号的广告
     */
    void loadNextAd() {
        if (adList == null || adList.isEmpty()) {
            return;
        }
        // -1 means start from the first entry.
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        // Reached once every entry has failed. The reset to -1 lets a later play start over.
        if (currentIndex >= adList.size()) {
            loading = false;
            currentIndex = -1;
            LogUtil.biapLog("rv 广告列表已走完，没有加载成功的广告");
            return;
        }
        loading = true;
        AdConfigItemBean item = adList.get(currentIndex);
        IRewardedVideo plugin = plugin(item);
        // A missing plugin or a failed checkRv counts as a load failure and moves straight on to
        // the next entry.
        if (plugin == null || !plugin.checkRv()) {
            onAdFailed(item.getAdvertiserName() + " 插件为空");
            return;
        }
        LogUtil.biapLog("rv 初始化第 " + currentIndex + " 个广告 " + item.getAdvertiserName());
        // The result arrives later through loadSuccess or loadFailure.
        plugin.initRv(this, item.getAdFormat(), item.getAdAppId(), item.getAdUnitId());
    }

    /** 从第一个到当前序号，是否有已加载的广告 */
    boolean isLoaded() {
        return loadedIndex() >= 0;
    }

    /**
     * 播放第一个已加载的广告；没有时若不在加载中，从第一个重新加载
     */
    void play(CloseListener listener) {
        int index = loadedIndex();
        if (index >= 0) {
            // Kept only when something will actually be shown.
            closeListener = listener;
            AdConfigItemBean item = adList.get(index);
            LogUtil.biapLog("rv 播放 " + item.getAdvertiserName());
            // loadedIndex returns only an index whose plugin was found, so plugin(item) is not
            // null here.
            plugin(item).showRv(item.getAdUnitId());
        } else if (!loading) {
            currentIndex = -1;
            loadNextAd();
        }
    }

    private int loadedIndex() {
        List<AdConfigItemBean> list = adList;
        // Entries past currentIndex are not initialised yet, so they are skipped. With
        // currentIndex -1 nothing is checked and the result is -1.
        for (int i = 0; list != null && i <= currentIndex && i < list.size(); i++) {
            IRewardedVideo plugin = plugin(list.get(i));
            if (plugin != null && plugin.isRvLoaded(list.get(i).getAdUnitId())) {
                return i;
            }
        }
        return -1;
    }

    private static IRewardedVideo plugin(AdConfigItemBean item) {
        String name = item == null ? null : item.getAdvertiserName();
        // An empty advertiser name gives null without looking up a plugin.
        Object plugin = TextUtils.isEmpty(name) ? null : PluginUtil.getPlugin(name);
        return plugin instanceof IRewardedVideo ? (IRewardedVideo) plugin : null;
    }

    private void onAdFailed(String error) {
        LogUtil.biapLog("rv " + error);
        // Example with 3 entries: failures at 0, 1 and 2 reach index 3, and loadNextAd then resets
        // to -1 and stops.
        currentIndex++;
        loadNextAd();
    }

    @Override
    public void loadSuccess(String advertiserName, String adId) {
        LogUtil.biapLog("rv " + advertiserName + " loadSuccess " + adId);
        // currentIndex stays on this entry, so loadedIndex can find it.
        loading = false;
    }

    @Override
    public void loadFailure(String advertiserName, String msg) {
        onAdFailed(advertiserName + " loadFailure " + msg);
    }

    @Override
    public void sendShow(String advertiserName, String adId) {
        LogUtil.biapLog("rv " + advertiserName + " show " + adId);
    }

    @Override
    public void sendClick(String advertiserName, String adId) {
        LogUtil.biapLog("rv " + advertiserName + " click " + adId);
    }

    @Override
    public void sendClose(String advertiserName, String adId, boolean rewarded) {
        LogUtil.biapLog("rv " + advertiserName + " close " + adId + " rewarded:" + rewarded);
        if (closeListener != null) {
            closeListener.onClose(rewarded);
            // Cleared after one call, so a repeated close does not notify twice.
            closeListener = null;
        }
        // After every close, rewarded or not, loading restarts from the first entry.
        currentIndex = -1;
        loadNextAd();
    }

    @Override
    public void sendCancelAd(String advertiserName, String adId) {
        // Only logged. closeListener is kept for a later close.
        LogUtil.biapLog("rv " + advertiserName + " cancel " + adId);
    }
}
