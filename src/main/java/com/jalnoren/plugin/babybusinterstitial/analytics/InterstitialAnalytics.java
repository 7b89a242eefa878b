/*
 * Records the interstitial's click and close events through the shared AiolosAnalytics instance,
 * both under one fixed category string, and is reached only through the static instance field.
 */
package com.jalnoren.plugin.babybusinterstitial.analytics;

import com.jalnoren.analytics.AiolosAnalytics;

/**
 * 插屏统计。
 */
public final class InterstitialAnalytics {

    public static final InterstitialAnalytics instance = new InterstitialAnalytics();

    /**
     * Private so that instance is the only object of this class.
     */
    private InterstitialAnalytics() {
    }

    private static final String clickEventId = "967bff41-66ea-4dba-957e-eb9c901b0326";
    private static final String closeEventId = "3e4e4525-d76e-493e-a166-6ac02f0ad65c";
    private static final String category = "jalnoren";

    public void recordClickEvent() {
        AiolosAnalytics.get().recordEvent(clickEventId, category);
    }

    public void recordCloseEvent() {
        AiolosAnalytics.get().recordEvent(closeEventId, category);
    }

}
