package com.jalnoren.plugins.pao;

import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.plugins.interfaces.IGoogleAd;

/**
 * 插件"BBGAdSystem"：国际版自有广告
 */
public class GoogleAdPao extends BasePao {

    /**
     * Looks up the "BBGAdSystem" plugin on every call. It is null when the plugin is absent, so
     * each method below checks it first.
     */
    private static IGoogleAd plugin() {
        return (IGoogleAd) getPlugin("BBGAdSystem");
    }

    /** 广告位的自有广告（ADMediaBean列表的JSON），没有时为空串 */
    public static String getADData(String type) {
        IGoogleAd plugin = plugin();
        // Callers get an empty string without the plugin, never null.
        return plugin == null ? "" : plugin.getADData(type);
    }

    /**
     * Without the plugin the Google data is ignored and nothing is stored.
     */
    public static void onHandleGoogleData(GoogleDataBean bean, String type) {
        IGoogleAd plugin = plugin();
        if (plugin != null) {
            plugin.onHandleGoogleData(bean, type);
        }
    }

    public static void handleLocalData(String type) {
        IGoogleAd plugin = plugin();
        if (plugin != null) {
            plugin.handleLocalData(type);
        }
    }

    /** 记一次展示，key为 广告类型_广告位_标识 */
    public static void writeShowTime(String key, String updateTime, String showNum) {
        IGoogleAd plugin = plugin();
        if (plugin != null) {
            plugin.writeShowTime(key, updateTime, showNum);
        }
    }
}
