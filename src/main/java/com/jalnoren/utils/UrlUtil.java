package com.jalnoren.utils;

import com.jalnoren.app.App;

/**
 * 接口地址（主机为占位，请求经ApiManager改发到设置的服务器）
 */
public class UrlUtil {

    /** 广告json数据接口 */
    public static String getUrl4Json() {
        return App.get().debug ? "http://ad.beta.example/api.php/v4/get_ad_json" : "http://ad.example/api.php/v4/get_ad_json";
    }

    /** 资源（图片）地址前缀，后接相对路径 */
    public static String getUrl4ResourceUrl() {
        return App.get().debug ? "http://res.beta.example/" : "http://res.example/";
    }
}
