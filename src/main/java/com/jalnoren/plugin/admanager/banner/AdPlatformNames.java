/*
 * Maps an ad platform code string to a fixed platform name and returns an empty string for any
 * code not listed. Because it switches on a String, a null adPlatform throws NullPointerException.
 */
package com.jalnoren.plugin.admanager.banner;

public class AdPlatformNames {
    public static String getPlatformName(String adPlatform) {
        String className;
        switch (adPlatform) {
            // 百度
            case "2":
                className = "BaiduMobAds";
                break;
            // 广点通
            case "13":
                className = "Gdt";
                break;
            // oppo
            case "11":
                className = "OppoNativeBanner";
                break;
            // 自定义
            case "99":
                className = "CustomBanner";
                break;
            // vivo
            case "14":
                className = "VivoAd";
                break;
            // toutiao
            case "15":
                className = "ToutiaoAd";
                break;
            // top on
            case "24":
                className = "TopOn";
                break;
            // An unlisted code such as "3" ends here and yields "".
            default:
                className = "";
                break;
        }
        return className;
    }
}
