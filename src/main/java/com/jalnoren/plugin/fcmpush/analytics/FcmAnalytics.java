/*
 * Reports one push-notification click to two analytics services, sending each the same event id
 * tagged with the source "FCM".
 */
package com.jalnoren.plugin.fcmpush.analytics;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.umeng.UmengAnalytics;

public class FcmAnalytics {


    private static final String SOURCE = "FCM";

    /**
     * 上报推送事件
     */
    public static void reportFcmEvent() {
        // 统计推送点击量
        AiolosAnalytics.get().recordEvent(FcmEventIds.EVENT_ID, SOURCE);
        UmengAnalytics.get().sendEvent(FcmEventIds.EVENT_ID, SOURCE);
    }
}
