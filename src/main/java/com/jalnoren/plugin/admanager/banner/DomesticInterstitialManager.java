/*
 * Manages one domestic interstitial ad through a platform plugin chosen from a config list.
 * selectAndPreload picks the first config whose plugin accepts it, stores it in the static
 * currentConfig and preloads it; isReady and show later look up the plugin again from that stored
 * config. show checks the switch, region and paid-account gates, enforces an optional minimum gap
 * between shows through the Once library, and starts a preload instead of showing when the plugin
 * is not ready. Each plugin call gets a fresh callback that records analytics events and preloads
 * the next ad when one is closed. All state is static and shared by every caller.
 */
package com.jalnoren.plugin.admanager.banner;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.plugin.admanager.config.AdSwitchChecker;
import com.jalnoren.plugins.interfaces.IDomesticInterstitial;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.PluginUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

/**
 * Desc: 国内插屏广告管理器
 */
public class DomesticInterstitialManager {

    /**
     * Null until selectAndPreload finds an accepted config, and while null isReady, preload and
     * show do nothing. Only a later selectAndPreload that finds a match replaces it; one that
     * finds none leaves the earlier config in place.
     */
    private static AdConfigItemBean currentConfig;
    /**
     * These identifiers are passed to AiolosAnalytics by the callback below.
     */
    private static String EVENT_ID_UM_EMPTY = "a4fc790b-072c-4d59-82c4-371cfeb638ab";
    private static String EVENT_ID_SHOW = "e3c97b40-ab3f-48e8-a3a4-f0b64f752c66";
    private static String EVENT_ID_LOAD_FAILURE = "34a52927-2b48-4862-9a91-00db0cd6f1ea";
    private static String EVENT_ID_CLICK = "6156b233-a979-4ec9-86dd-b20c99a43014";
    private static String EVENT_ID_UM_KEY = "33cbd837-3bc9-4db7-bd38-c694d4d7db72";

    /**
     * Builds a new callback on every call. Closing an ad runs preloadIfAllowed, so the next ad
     * loads after each one is shown. Load failures are recorded as "<type>_<code>", e.g. type "a"
     * and code "3" give "a_3".
     */
    private static IInterstitialCallback createCallback() {
        return new IInterstitialCallback() {
            @Override
            public void loadSuccess(String advertiserType, String adKey) {
                LogUtil.e(advertiserType, adKey);
            }

            @Override
            public void loadFailure(String advertiserType, String errorCode) {
                LogUtil.e(advertiserType, errorCode);
                AiolosAnalytics.get().recordEvent(EVENT_ID_LOAD_FAILURE, advertiserType + "_" + errorCode);
            }

            @Override
            public void sendCloseCb(String advertiserType, String adKey) {
                LogUtil.e(advertiserType, adKey);
                preloadIfAllowed();
            }

            @Override
            public void sendClickCb(String advertiserType, String adKey) {
                LogUtil.e(advertiserType, adKey);
                AiolosAnalytics.get().recordEvent(EVENT_ID_CLICK, advertiserType);
            }

            @Override
            public void sendShowCb(String advertiserType, String adKey) {
                LogUtil.e(advertiserType, adKey);
                AiolosAnalytics.get().recordEvent(EVENT_ID_SHOW, advertiserType);
            }

            @Override
            public void sendUmAdKey(String advertiserType, String adKey) {
                LogUtil.e(advertiserType, adKey);
                // Records whether the plugin reported an empty ad key or a non-empty one, with the
                // advertiser type as the value.
                if (TextUtils.isEmpty(adKey)) {
                    AiolosAnalytics.get().recordEvent(EVENT_ID_UM_EMPTY, advertiserType);
                } else {
                    AiolosAnalytics.get().recordEvent(EVENT_ID_UM_KEY, advertiserType);
                }
            }
        };
    }

    public static boolean isReady() {

        if (currentConfig == null) {
            return false;
        }
        // The plugin is found by the platform name mapped from the advertiser type; a failed
        // lookup or cast is caught, leaves plugin null and yields false.
        String platform = AdPlatformNames.getPlatformName(currentConfig.getAdvertiserType());
        IDomesticInterstitial plugin = null;
        try {
            plugin = ((IDomesticInterstitial) PluginUtil.INSTANCE.getPluginWithoutCheck(platform));
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (plugin == null) {
            return false;
        }

        return plugin.isDomesticInterstitialReady();
    }

    /**
     * Checks no gates itself; selectAndPreload calls it directly, and the other path goes through
     * preloadIfAllowed.
     */
    private static void preload() {

        if (currentConfig == null) {
            return;
        }
        String platform = AdPlatformNames.getPlatformName(currentConfig.getAdvertiserType());
        IDomesticInterstitial plugin = null;
        try {
            plugin = ((IDomesticInterstitial) PluginUtil.INSTANCE.getPluginWithoutCheck(platform));
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (plugin == null) {
            return;
        }

        plugin.preloadDomesticInterstitial(currentConfig, createCallback());
    }

    /**
     * Applies the same three gates, in the same order, as show; it runs after an ad is closed and
     * when show finds the ad not ready.
     */
    private static void preloadIfAllowed() {

        //插屏开关
        if (!AdSwitchChecker.isDomesticInterstitialOpen()) {
            LogUtil.ad("Interstitial: isDomesticInterstitialOpen false", 1);
            return;
        }

        //判断当前是不是第三方广告的地区
        if (!BusinessAdUtil.isRightNet4ThirdAd()) {
            LogUtil.ad("Interstitial: isRightNet4ThirdAd false", 1);
            return;
        }
        if (AccountPao.isPaid()) {
            LogUtil.ad("Interstitial: isPaid true", 1);
            return;
        }

        preload();
    }

    public static void show() {

        if (currentConfig == null) {
            return;
        }

        //插屏开关
        if (!AdSwitchChecker.isDomesticInterstitialOpen()) {
            LogUtil.ad("Interstitial: isDomesticInterstitialOpen false", 1);
            return;
        }

        //判断当前是不是第三方广告的地区
        if (!BusinessAdUtil.isRightNet4ThirdAd()) {
            LogUtil.ad("Interstitial: isRightNet4ThirdAd false", 1);
            return;
        }
        if (AccountPao.isPaid()) {
            LogUtil.ad("Interstitial: isPaid true", 1);
            return;
        }

        String platform = AdPlatformNames.getPlatformName(currentConfig.getAdvertiserType());
        IDomesticInterstitial plugin = null;
        try {
            plugin = ((IDomesticInterstitial) PluginUtil.INSTANCE.getPluginWithoutCheck(platform));
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (plugin == null) {
            return;
        }

        // A ready ad is shown (subject to the interval); an ad that is not ready only triggers a
        // load.
        if (plugin.isDomesticInterstitialReady()) {
            if (currentConfig.getShowIntervalInt() > 0) {
                // With a time window, beenDone is true if the tag was marked within the last N
                // seconds; e.g. with an interval of 30 and the last show 10 s ago, this returns
                // without showing or preloading.
                boolean isInterval = Once.beenDone(TimeUnit.SECONDS, currentConfig.getShowIntervalInt(), "AD_DOMESTIC_INTERSTITIAL");
                // Outside the window the tag is marked again before showing, so the next interval
                // counts from this attempt whether or not the plugin then shows the ad.
                if (isInterval) {//间隔内
                    return;
                } else {
                    //重置间隔
                    Once.markDone("AD_DOMESTIC_INTERSTITIAL");
                }
            }

            plugin.showDomesticInterstitial(currentConfig, null, createCallback());

        } else {
            // This call shows nothing; it only requests a load, which the gates may still block.
            preloadIfAllowed();
        }
    }

    public static void selectAndPreload(List<AdConfigItemBean> configList) {
        // Returns when the screen is vertical or ApkUtil.isLY() is true, leaving currentConfig
        // with its earlier value.
        if (App.get().isScreenVertical || ApkUtil.isLY()) {
            return;
        }

        if (configList == null || configList.isEmpty()) {
            return;
        }

        // The list order is the priority: the first config whose plugin exists and whose
        // checkDomesticInterstitial accepts it wins; null entries and failed lookups are skipped.
        for (AdConfigItemBean config : configList) {
            if (config != null) {
                String platform = AdPlatformNames.getPlatformName(config.getAdvertiserType());
                IDomesticInterstitial plugin = null;
                try {
                    plugin = ((IDomesticInterstitial) PluginUtil.INSTANCE.getPluginWithoutCheck(platform));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (plugin != null && plugin.checkDomesticInterstitial(config)) {
                    // Stored before preload because preload reads the static field rather than
                    // taking a parameter.
                    currentConfig = config;

                    preload();
                    break;
                }
            }
        }
    }
}
