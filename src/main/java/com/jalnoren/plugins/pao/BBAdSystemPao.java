package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.IBBAdSystem;

/**
 * 插件"BBAdSystem"；不在本程序中时没有数据
 */
public class BBAdSystemPao extends BasePao {

    private static IBBAdSystem plugin() {
        return (IBBAdSystem) getPlugin("BBAdSystem");
    }

    // 某个位置的广告数据（json）
    public static String getADData(String place) {
        IBBAdSystem plugin = plugin();
        return plugin != null ? plugin.getADData(place) : "";
    }

    // 记录展示时间与次数
    public static void writeShowTime(String cmd, String updateTime, String showNum, String mediaType) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.writeShowTime(cmd, updateTime, showNum, mediaType);
        }
    }

    // 请求家长中心广告
    public static void requestParentCenterAd() {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.requestParentCenterAd();
        }
    }
}
