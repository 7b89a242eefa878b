package com.jalnoren.plugin.bannermanager.analytics;

import com.jalnoren.analytics.AiolosAnalytics;

/**
 * Every method records through AiolosAnalytics with a fixed event id, and most build the message
 * as a prefix, an underscore and the text.
 */
public final class BannerAnalytics {

    public static final BannerAnalytics instance = new BannerAnalytics();

    private BannerAnalytics() {
    }

    private static final String conditionalEventId = "3d268a41-8ac8-4094-96e1-4ebb95f2bf33";
    private static final String mainEventId = "f289f8be-10ae-4b3f-8257-5dc487c6d212";
    private static final String detailEventId = "4044d04c-7d87-4171-a0d7-25d8311af4e0";
    private static final String directEventId = "79403a4a-8373-4825-8353-c87c6c6e873a";
    private static final String combinedEventId = "0ea2961d-b4af-4f78-8f3a-9af9c372481e";
    private static final String groupEventId = "04b5712f-ad43-49d5-b501-e7f33cb33523";

    /**
     * Records the main event every time, and when flag is 0 it also records the conditional event
     * first, with the same message. Example: packId "p1" and level "3" give the message "p1_3".
     */
    public void recordEventWithFlag(int flag, String packId, String level) {
        String msg = packId + "_" + level;
        if (flag == 0) {
            AiolosAnalytics.get().recordEvent(conditionalEventId, packId, msg);
        }
        AiolosAnalytics.get().recordEvent(mainEventId, packId, msg);
    }

    public void recordDetailEvent(String packId, String msg) {
        AiolosAnalytics.get().recordEvent(detailEventId, packId, packId + "_" + msg);
    }

    /**
     * Unlike the other methods, msg is passed as given, with no prefix added.
     */
    public void recordDirectEvent(String eventId, String msg) {
        AiolosAnalytics.get().recordEvent(directEventId, eventId, msg);
    }

    public void recordGroupEvent(String groupId, String msg) {
        AiolosAnalytics.get().recordEvent(groupEventId, groupId, groupId + "_" + msg);
    }

    public void recordCombinedEvent(String eventId, String msg) {
        AiolosAnalytics.get().recordEvent(combinedEventId, eventId, eventId + "_" + msg);
    }

}
