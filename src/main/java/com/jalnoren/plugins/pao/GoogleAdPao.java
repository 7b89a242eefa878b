package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IGoogleAd;

/**
 * 插件"GoogleAd"；不在本程序中时没有数据
 */
public class GoogleAdPao extends BasePao {

    private static IGoogleAd plugin() {
        return (IGoogleAd) getPlugin("GoogleAd");
    }

    // 某个位置的广告数据（json）
    public static String getADData(String place) {
        IGoogleAd plugin = plugin();
        return plugin != null ? plugin.getADData(place) : "";
    }

    // 记录展示时间与次数
    public static void writeShowTime(String cmd, String updateTime, String showNum) {
        IGoogleAd plugin = plugin();
        if (plugin != null) {
            plugin.writeShowTime(cmd, updateTime, showNum);
        }
    }

    // 处理本地数据
    public static void handleLocalData(String place) {
        IGoogleAd plugin = plugin();
        if (plugin != null) {
            plugin.handleLocalData(place);
        }
    }
}
