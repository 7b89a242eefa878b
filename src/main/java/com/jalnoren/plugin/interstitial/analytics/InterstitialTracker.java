package com.jalnoren.plugin.interstitial.analytics;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;

/**
 * 插屏埋点上报
 */
public class InterstitialTracker {

    private static String clickEventId = "74017f15-6a73-4ebe-b2ba-b41ff3be23bc";
    private static String firstRequestEventId = "adff7a2f-ab02-419f-87d4-64cd58f43d73";
    private static String loadedEventId = "da1fd06d-67aa-4497-9020-99f2575ec1be";
    private static String requestEventId = "ccd28a19-798e-442f-a9d4-ff6c86b2a204";
    public static String errorEventId = "f06150b6-f632-4d1d-962c-275f22ea50a4";
    private static String showEventId = "df454908-32d9-42af-86d8-8fca5c091e23";
    private static String closeEventId = "c632a96a-9191-42ae-acde-3d490a46a7d4";


    /**
     * 请求事件，序号为 0 时额外上报一次
     * 
     * @param index  广告序号
     * @param source 广告商名称
     * @param adsPlacementId 广告id
     */
    public static void recordRequestEvent(int index, String source, String adsPlacementId) {
        // Index 0 sends an extra first-request event first; every call, whatever the index, also
        // sends a request event.
        if (index == 0) {
            AiolosAnalytics.get().recordEvent(firstRequestEventId, source, source + "_" + adsPlacementId);
        }
        AiolosAnalytics.get().recordEvent(requestEventId, source, source + "_" + adsPlacementId);
    }

    /**
     * 加载成功事件
     * 
     * @param source 广告商名称
     * @param adsPlacementId 广告id
     */
    public static void recordLoadedEvent(String source, String adsPlacementId) {
        // With no placement id the event carries only the source, so no trailing "_" is sent.
        if (TextUtils.isEmpty(adsPlacementId)) {
            AiolosAnalytics.get().recordEvent(loadedEventId, source);
        } else {
            // The default source sends the bare placement id; other sources prefix it as
            // "source_id".
            AiolosAnalytics.get().recordEvent(loadedEventId, source,
                    !isDefaultSource(source) ? source + "_" + adsPlacementId : adsPlacementId);
        }
    }

    /**
     * 关闭事件
     * 
     * @param source 广告商名称
     * @param adsPlacementId 广告id
     */
    public static void recordCloseEvent(String source, String adsPlacementId) {
        // Same empty check and prefixing rule as the loaded event, sent under the close event id.
        if (TextUtils.isEmpty(adsPlacementId)) {
            AiolosAnalytics.get().recordEvent(closeEventId, source);
        } else {
            AiolosAnalytics.get().recordEvent(closeEventId, source,
                    !isDefaultSource(source) ? source + "_" + adsPlacementId : adsPlacementId);
        }
    }

    /**
     * 显示事件
     * 
     * @param source 广告商名称
     * @param adsPlacementId 广告id
     */
    public static void recordShowEvent(String source, String adsPlacementId) {
        // An empty id sends only the source; for example "X" with id "3" sends "X_3".
        if (TextUtils.isEmpty(adsPlacementId)) {
            AiolosAnalytics.get().recordEvent(showEventId, source);
        } else {
            AiolosAnalytics.get().recordEvent(showEventId, source,
                    !isDefaultSource(source) ? source + "_" + adsPlacementId : adsPlacementId);
        }
    }

    /**
     * 点击事件
     * 
     * @param source 广告商名称
     * @param adsPlacementId 广告id
     */
    public static void recordClickEvent(String source, String adsPlacementId) {
        // Same rule again, sent under the click event id.
        if (TextUtils.isEmpty(adsPlacementId)) {
            AiolosAnalytics.get().recordEvent(clickEventId, source);
        } else {
            AiolosAnalytics.get().recordEvent(clickEventId, source,
                    !isDefaultSource(source) ? source + "_" + adsPlacementId : adsPlacementId);
        }
    }

    /**
     * Null-tolerant exact match, so a null source counts as non-default and gets the prefix.
     */
    private static boolean isDefaultSource(String source) {
        return TextUtils.equals(source, "JalnorenInterstitial");
    }
}
