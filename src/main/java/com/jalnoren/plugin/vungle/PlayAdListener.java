/*
 * Forwards interstitial playback events to the plugin's interstitialCallback as show, close or
 * failure, tagged with the task's placement id. The callback is read at the moment of each event,
 * and the event is skipped when it is null.
 */
package com.jalnoren.plugin.vungle;

import com.jalnoren.utils.LogUtil;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.error.VungleException;

class PlayAdListener implements PlayAdCallback {
    final PlayAdTask task;

    PlayAdListener(PlayAdTask task) {
        this.task = task;
    }

    /**
     * 关闭 Vungle 广告
     *
     * @param placementId 广告位ID
     * @param wasSuccessfulView 是否成功观看
     * @param wasCallToActionClicked 是否点击了广告按钮
     */
    @Override
    public void onAdEnd(String placementId, final boolean wasSuccessfulView, boolean wasCallToActionClicked) {
        LogUtil.t("vungle onAdEnd");
        // A close is sent for every ad end, whether or not the view completed or the ad was
        // clicked.
        if (task.plugin.interstitialCallback != null) {
            task.plugin.interstitialCallback.sendCloseCb("Vungle", task.placementId);
        }
    }

    /**
     * 广告开始播放
     */
    @Override
    public void onAdStart(String s) {
        LogUtil.t("vungle onAdStart");
        if (task.plugin.interstitialCallback != null) {
            task.plugin.interstitialCallback.sendShowCb("Vungle", task.placementId);
        }
    }

    /**
     * 播放出错，按加载失败回调
     */
    @Override
    public void onError(String placementId, VungleException throwable) {
        LogUtil.t("vungle onError");
        // The load was already reported, so this goes to the callback directly.
        if (task.plugin.interstitialCallback != null) {
            task.plugin.interstitialCallback.loadFailure("Vungle_" + task.placementId, throwable.getLocalizedMessage());
        }
    }
}
