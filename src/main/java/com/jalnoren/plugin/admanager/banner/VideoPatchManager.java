/*
 * Picks and shows a video patch ad through a per-platform plugin, keeping the chosen config in the
 * static currentAdConfig. chooseAdConfig must run first: it stores the first config that a
 * platform plugin accepts and starts a preload. getPatchView hands out the plugin's preloaded view
 * when the patch switch, network and unpaid-account checks pass and the show interval has elapsed;
 * if nothing is loaded yet, it starts another preload. isPatchReady reports readiness without
 * using up the interval. Each load or show gets a fresh callback that logs, records analytics
 * events, and preloads again when the ad is closed.
 */
package com.jalnoren.plugin.admanager.banner;

import android.view.View;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.plugin.admanager.config.AdSwitchChecker;
import com.jalnoren.plugins.interfaces.IVideoPatchPre;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PluginUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

/**
 * 视频贴片管理类
 */
public class VideoPatchManager {

    /**
     * Config chosen by chooseAdConfig and read by every other method. It stays null until a list
     * with an accepted entry arrives, so earlier calls return null or false or do nothing. A later
     * list with no accepted entry keeps the previous value.
     */
    private static AdConfigItemBean currentAdConfig;

    /**
     * Analytics event IDs recorded by the callbacks built in createCallback, one per callback
     * kind.
     */
    private static String umAdKeyEventId = "16e64539-4589-465b-99cb-7ab4e31b90b7";
    private static String showEventId = "90812c09-3a73-4f16-8623-e2378abc31d7";
    private static String loadFailEventId = "54c1cc28-1bb0-48e1-be67-b527863f4278";
    private static String clickEventId = "46708d1d-6732-455e-a70c-c274f8eeb424";

    /**
     * Returns the ad view only when every gate passes in order: a chosen config, patch switch on,
     * suitable network, unpaid account, a plugin present, an ad already loaded and the interval
     * elapsed. Every other case returns null.
     */
    public static View getPatchView() {
        AdConfigItemBean configItem = currentAdConfig;
        if (configItem == null) {
            return null;
        }
        if (!AdSwitchChecker.isVideoPatchOpen()) {
            LogUtil.ad("VideoPatch: isVideoPatchOpen false" , 1);
            return null;
        }
        if (!BusinessAdUtil.isRightNet4ThirdAd()) {
            LogUtil.ad("VideoPatch: isRightNet4ThirdAd false" , 1);
            return null;
        }
        if (AccountPao.isPaid()) {
            LogUtil.ad("VideoPatch: isPaid true" , 1);
            return null;
        }
        // The advertiser type picks the plugin by platform name. An exception from the lookup or
        // the cast is printed and treated like a missing plugin.
        String platform = AdPlatformNames.getPlatformName(currentAdConfig.getAdvertiserType());
        IVideoPatchPre plugin = null;
        try {
            plugin = (IVideoPatchPre) PluginUtil.INSTANCE.getPluginWithoutCheck(platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (plugin == null) {
            return null;
        }
        // 看下是否已经加载了
        if (plugin.isVideoPatchPreRead()) {
            // 看是否可以再次展示
            if (currentAdConfig.getShowIntervalInt() > 0) {
                // Once reports true when the tag was marked within the last N seconds. With an
                // interval of 30, a mark made 10 s ago returns null here, while a mark made 40 s
                // ago lets the view through.
                boolean beenDone = Once.beenDone(TimeUnit.SECONDS , currentAdConfig.getShowIntervalInt() , "AD_VIDEO_PATCH_PRE");
                if (beenDone) {
                    return null;
                } else {
                    // The mark is set before the view is returned, so the next interval counts
                    // from this show.
                    Once.markDone("AD_VIDEO_PATCH_PRE");
                }
            }
            return plugin.getVideoPatchPreAdView(currentAdConfig , createCallback());
        } else {
            // Not loaded yet, so the caller gets null now and can ask again once the preload has
            // finished.
            preloadIfAllowed();
            return null;
        }
    }

    /**
     * Uses the same interval test as getPatchView but never marks the tag, so polling here does
     * not use up a show. It does not apply the switch, network or paid checks.
     */
    public static boolean isPatchReady() {
        if (currentAdConfig == null) {
            return false;
        }
        // 看是否可以再次展示
        if (currentAdConfig.getShowIntervalInt() > 0) {
            boolean beenDone = Once.beenDone(TimeUnit.SECONDS , currentAdConfig.getShowIntervalInt() , "AD_VIDEO_PATCH_PRE");
            if (beenDone) {
                return false;
            }
        }
        String platform = AdPlatformNames.getPlatformName(currentAdConfig.getAdvertiserType());
        IVideoPatchPre plugin = null;
        try {
            plugin = (IVideoPatchPre) PluginUtil.INSTANCE.getPluginWithoutCheck(platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (plugin == null) {
            return false;
        }
        return plugin.isVideoPatchPreRead();
    }

    /**
     * Starts a load with no gating. chooseAdConfig calls it directly, while other paths go through
     * preloadIfAllowed.
     */
    private static void preloadPatch() {
        if (currentAdConfig == null) {
            return;
        }
        String platform = AdPlatformNames.getPlatformName(currentAdConfig.getAdvertiserType());
        IVideoPatchPre plugin = null;
        try {
            plugin = (IVideoPatchPre) PluginUtil.INSTANCE.getPluginWithoutCheck(platform);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (plugin == null) {
            return;
        }
        plugin.preloadVideoPatchPre(currentAdConfig , createCallback());
    }

    /**
     * Applies the same three gates as getPatchView before preloading, so a closed or finished ad
     * is not reloaded for paid users or on an unsuitable network.
     */
    private static void preloadIfAllowed() {
        if (!AdSwitchChecker.isVideoPatchOpen()) {
            LogUtil.ad("VideoPatch: isVideoPatchOpen false" , 1);
            return;
        }
        if (!BusinessAdUtil.isRightNet4ThirdAd()) {
            LogUtil.ad("VideoPatch: isRightNet4ThirdAd false" , 1);
            return;
        }
        if (AccountPao.isPaid()) {
            LogUtil.ad("VideoPatch: isPaid true" , 1);
            return;
        }
        preloadPatch();
    }

    /**
     * A new callback is made for every preload and every show. All of them share the static event
     * IDs.
     */
    private static IInterstitialCallback createCallback() {
        return new IInterstitialCallback() {
            @Override
            public void loadSuccess(String channel , String tags) {
                LogUtil.e("VideoPatch" , "loadSuccess:" + channel + "," + tags);
            }

            @Override
            public void loadFailure(String channel , String tags) {
                LogUtil.e("VideoPatch" , "loadFailure:" + channel + "," + tags);
                // A load failure records channel and tags joined by an underscore, for example "A"
                // and "B" become "A_B". The show, click and key events record the channel alone.
                AiolosAnalytics.get().recordEvent(loadFailEventId , channel + "_" + tags);
            }

            @Override
            public void sendShowCb(String channel , String tags) {
                LogUtil.e("VideoPatch" , "sendShowCb:" + channel + "," + tags);
                AiolosAnalytics.get().recordEvent(showEventId , channel);
            }

            @Override
            public void sendClickCb(String channel , String tags) {
                LogUtil.e("VideoPatch" , "sendClickCb:" + channel + "," + tags);
                AiolosAnalytics.get().recordEvent(clickEventId , channel);
            }

            @Override
            public void sendUmAdKey(String channel , String tags) {
                LogUtil.e("VideoPatch" , "sendUmAdKey:" + channel + "," + tags);
                AiolosAnalytics.get().recordEvent(umAdKeyEventId , channel);
            }

            @Override
            public void sendCloseCb(String channel , String tags) {
                LogUtil.e("VideoPatch" , "sendCloseCb:" + channel + "," + tags);
                // Closing an ad starts the next preload, so a later getPatchView can find an ad
                // ready.
                preloadIfAllowed();
            }
        };
    }

    /**
     * List order is the priority: the first non-null config whose plugin accepts it wins and is
     * preloaded at once. A null or empty list returns early and leaves currentAdConfig unchanged.
     */
    public static void chooseAdConfig(List<AdConfigItemBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        for (AdConfigItemBean config : list) {
            if (config != null) {
                String platform = AdPlatformNames.getPlatformName(config.getAdvertiserType());
                IVideoPatchPre plugin = null;
                try {
                    plugin = (IVideoPatchPre) PluginUtil.INSTANCE.getPluginWithoutCheck(platform);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A missing plugin skips the check, and the loop moves on to the next config.
                if (plugin != null && plugin.checkVideoPatchPre(config)) {
                    currentAdConfig = config;
                    preloadPatch();
                    break;
                }
            }
        }
    }
}
