/*
 * Static lookup from the numeric advertiser type strings sent by the ad server to the internal
 * advertiser names used to find ad plugins.
 */
package com.jalnoren.plugin.interstitial;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 内部定义广告的别名
 */
public class AdvertiserNames {
    /**
     * Filled once in the static block and never changed afterwards; keys are strings, so "8"
     * matches and the integer 8 does not.
     */
    private static Map<String, String> advertiserNames = new HashMap<>();

    static {
        advertiserNames.put("25", "Adcolony");
        advertiserNames.put("15", "IronSource");
        advertiserNames.put("8", "Admob");
        advertiserNames.put("16", "Vungle");
        advertiserNames.put("18", "Mobvista");
        advertiserNames.put("17", "UnityAds");
        advertiserNames.put("22", "JalnorenInterstitial");
    }

    /**
     * 根据广告请求服务端返回的标识获取对应广告的别名
     *
     * @param number 广告标识
     * @return 广告别名
     */
    public static String getAdvertiserName(String number) {
        // Returns null for any type not in the table, including null; InterstitialManager treats
        // that as a failed entry.
        return advertiserNames.get(number);
    }
}
