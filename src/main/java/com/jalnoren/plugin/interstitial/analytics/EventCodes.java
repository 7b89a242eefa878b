/*
 * Holds string code constants in two nested interfaces, one for interstitial and one for rewarded
 * ads.
 */
package com.jalnoren.plugin.interstitial.analytics;

/**
 * 事件编码
 */
public class EventCodes {


    public interface InterstitialCodes {
        String typeOne = "1";
        String typeTwo = "2";
    }

    public interface RewardedCodes {
        String typeThree = "22";
        String typeFour = "25";
    }

}
