package com.jalnoren.plugins.pao;

import com.jalnoren.bean.DomesticDataBean;

import com.jalnoren.plugins.interfaces.IBBAdSystem;

/**
 * 插件"BBAdSystem"：自有广告数据；不在本程序中时没有数据
 */
public class BBAdSystemPao extends BasePao {

    /**
     * Looked up on every call. Getters return "" and other calls do nothing when the plugin is
     * absent.
     */
    private static IBBAdSystem plugin() {
        return (IBBAdSystem) getPlugin("BBAdSystem");
    }

    public static void requestAdList(String type) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.requestAdList(type);
        }
    }

    public static String getADData(String kind) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            return plugin.getADData(kind);
        }
        // "" rather than null, so callers need no null check.
        return "";
    }

    public static void handleLocalData(String type) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.handleLocalData(type);
        }
    }

    public static String getDefaultData(String kind) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            return plugin.getDefaultData(kind);
        }
        return "";
    }

    /**
     * Bean and type go to the plugin as given. Without the plugin nothing is handled.
     */
    public static void onHandleData(DomesticDataBean bean, String type) {
        IBBAdSystem plugin = plugin();
        if (plugin != null) {
            plugin.onHandleData(bean, type);
        }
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
