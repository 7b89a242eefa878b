package com.jalnoren.utils;

/**
 * 服务器地址
 */
public class UrlUtil {

    /** 管理后台接口的根地址，以"/"结尾 */
    public static String getURL4JalnorenManager() {
        return "http://app.example/";
    }
}
