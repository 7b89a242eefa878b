package com.jalnoren.utils;

/**
 * 渠道的下载方式
 */
public class BusinessMarketUtil {

    /** 跳转应用市场下载（Google Play渠道）而不是直接下载 */
    public static boolean checkDownloadMarket() {
        return ApkUtil.isGoogleChannelApp();
    }
}
