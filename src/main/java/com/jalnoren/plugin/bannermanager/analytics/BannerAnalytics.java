/*
 * Reports banner ad events (first request, request, loaded, load failed, exposure, click) to
 * AiolosAnalytics, each call passing a fixed event ID, the platform and a message. Callers use the
 * single static instance, and the class holds no state beyond its constant IDs.
 */
package com.jalnoren.plugin.bannermanager.analytics;

import com.jalnoren.analytics.AiolosAnalytics;

public final class BannerAnalytics {

    public static final BannerAnalytics instance = new BannerAnalytics();

    /**
     * Private so only the static instance exists.
     */
    private BannerAnalytics() {
    }

    private static final String firstRequestEventId = "3d268a41-8ac8-4094-96e1-4ebb95f2bf33";
    private static final String requestEventId = "f289f8be-10ae-4b3f-8257-5dc487c6d212";
    private static final String loadedEventId = "4044d04c-7d87-4171-a0d7-25d8311af4e0";
    private static final String loadFailedEventId = "79403a4a-8373-4825-8353-c87c6c6e873a";
    private static final String exposureEventId = "0ea2961d-b4af-4f78-8f3a-9af9c372481e";
    private static final String clickEventId = "04b5712f-ad43-49d5-b501-e7f33cb33523";

    /**
     * Records the request event every time, and for the first banner in the list (index 0) it also
     * records the first-request event first, with the same message. Example: platform "p1" and
     * typeName "3" give the message "p1_3".
     */
    public void recordRequest(int index, String platform, String typeName) {
        String msg = platform + "_" + typeName;
        if (index == 0) {
            AiolosAnalytics.get().recordEvent(firstRequestEventId, platform, msg);
        }
        AiolosAnalytics.get().recordEvent(requestEventId, platform, msg);
    }

    public void recordLoaded(String platform, String msg) {
        // The message sent is the platform, an underscore and msg, so platform "p1" with msg "ok"
        // records "p1_ok".
        AiolosAnalytics.get().recordEvent(loadedEventId, platform, platform + "_" + msg);
    }

    public void recordLoadFailed(String platform, String msg) {
        // Here msg is sent unchanged, without the platform prefix that the loaded, click and
        // exposure events add.
        AiolosAnalytics.get().recordEvent(loadFailedEventId, platform, msg);
    }

    public void recordClick(String platform, String msg) {
        AiolosAnalytics.get().recordEvent(clickEventId, platform, platform + "_" + msg);
    }

    public void recordExposure(String platform, String msg) {
        // Same prefixing as recordClick, under the exposure ID.
        AiolosAnalytics.get().recordEvent(exposureEventId, platform, platform + "_" + msg);
    }

}
