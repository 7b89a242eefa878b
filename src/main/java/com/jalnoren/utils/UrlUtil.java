package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * 服务器地址
 */
public class UrlUtil {

    /** 管理后台接口的根地址，以"/"结尾 */
    public static String getURL4JalnorenManager() {
        return "http://app.example/";
    }
    /**
     * Endpoints append a method name to this base, which already ends in "/".
     */
    private static final String API = "http://app.example/api.php/v4/";

    /** 国内版广告配置 */
    public static String getAdConfigUrl() {
        return API + "get_ad_config";
    }

    /** 广告开关 */
    public static String getAdSwitchUrl() {
        return API + "get_open_type";
    }

    /** 国际版广告配置（插屏、激励视频、Banner） */
    public static String getBIAPData() {
        return API + "get_biap_data";
    }

    /** IP地域 */
    public static String getIpUrl() {
        return API + "get_ip";
    }

    /** 自有广告列表 */
    public static String getUrl4Json() {
        return API + "get_ad_list";
    }

    /** 自有广告素材的地址前缀 */
    public static String getUrl4ResourceUrl() {
        return "http://res.example/";
    }
}
