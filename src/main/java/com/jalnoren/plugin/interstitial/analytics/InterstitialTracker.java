package com.jalnoren.plugin.interstitial.analytics;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;

/**
 * 插屏埋点上报
 */
public class InterstitialTracker {

    private static String configEventId = "74017f15-6a73-4ebe-b2ba-b41ff3be23bc";
    private static String clickEventId = "adff7a2f-ab02-419f-87d4-64cd58f43d73";
    private static String closeEventId = "da1fd06d-67aa-4497-9020-99f2575ec1be";
    private static String showEventId = "ccd28a19-798e-442f-a9d4-ff6c86b2a204";
    public static String errorEventId = "f06150b6-f632-4d1d-962c-275f22ea50a4";
    private static String loadEventId = "df454908-32d9-42af-86d8-8fca5c091e23";
    private static String fallbackEventId = "c632a96a-9191-42ae-acde-3d490a46a7d4";


    /**
     * 点击事件，类型码为 0 时额外上报一次
     * 
     * @param typeCode  类型码
     * @param source 广告商名称
     * @param adsPlacementId 广告id
     */
    public static void recordClickEvent(int typeCode, String source, String adsPlacementId) {
        // Type code 0 sends an extra click event first; every call, whatever the code, also sends
        // a show event.
        if (typeCode == 0) {
            AiolosAnalytics.get().recordEvent(clickEventId, source, source + "_" + adsPlacementId);
        }
        AiolosAnalytics.get().recordEvent(showEventId, source, source + "_" + adsPlacementId);
    }

    /**
     * 关闭事件
     * 
     * @param source 广告商名称
     * @param adsPlacementId 广告id
     */
    public static void recordCloseEvent(String source, String adsPlacementId) {
        // With no placement id the event carries only the source, so no trailing "_" is sent.
        if (TextUtils.isEmpty(adsPlacementId)) {
            AiolosAnalytics.get().recordEvent(closeEventId, source);
        } else {
            // The default source sends the bare placement id; other sources prefix it as
            // "source_id".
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
        // Same empty check and prefixing rule as the close event, sent under the fallback event
        // id.
        if (TextUtils.isEmpty(adsPlacementId)) {
            AiolosAnalytics.get().recordEvent(fallbackEventId, source);
        } else {
            AiolosAnalytics.get().recordEvent(fallbackEventId, source,
                    !isDefaultSource(source) ? source + "_" + adsPlacementId : adsPlacementId);
        }
    }

    /**
     * 错误事件
     * 
     * @param source 广告商名称
     * @param errorCode 错误码
     */
    public static void recordErrorEvent(String source, String errorCode) {
        // An empty error code sends only the source; for example "X" with code "3" sends "X_3".
        if (TextUtils.isEmpty(errorCode)) {
            AiolosAnalytics.get().recordEvent(loadEventId, source);
        } else {
            AiolosAnalytics.get().recordEvent(loadEventId, source,
                    !isDefaultSource(source) ? source + "_" + errorCode : errorCode);
        }
    }

    /**
     * 加载事件
     * 
     * @param source 广告商名称
     * @param extra 附加值
     */
    public static void recordLoadEvent(String source, String extra) {
        // Same rule again, sent under the config event id.
        if (TextUtils.isEmpty(extra)) {
            AiolosAnalytics.get().recordEvent(configEventId, source);
        } else {
            AiolosAnalytics.get().recordEvent(configEventId, source,
                    !isDefaultSource(source) ? source + "_" + extra : extra);
        }
    }

    /**
     * Null-tolerant exact match, so a null source counts as non-default and gets the prefix.
     */
    private static boolean isDefaultSource(String source) {
        return TextUtils.equals(source, "JalnorenInterstitial");
    }
}
