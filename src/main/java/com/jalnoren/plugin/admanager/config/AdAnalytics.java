/*
 * Static helpers that send ad events to the Umeng and Aiolos analytics services. Click, general,
 * show and network events go to both services under the same ID. Custom, secondary, banner and
 * error events go to Umeng only, with an extra true argument. Banner labels and advertiser/format
 * codes are turned into fixed English names by the private mapping helpers before sending.
 */
package com.jalnoren.plugin.admanager.config;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.NetUtil;

/**
 * 数据统计各渠道类型
 */
public class AdAnalytics {

    /**
     * Event IDs shared by the send methods below. sendAdEvent and sendAdShowEvent both use
     * adShowEventId.
     */
    private static String adEventId = "46c09d3456634dc7b271e13888773c74";
    private static String networkEventId = "32cf5b5adad94b928704063a82542c53";
    private static String adShowEventId = "1968682b7a144dc8a3c93d43451f22a8";
    private static String adClickEventId = "b5068b780f3e41eb8f2b506fded040d5";
    private static String adErrorEventId = "806af54829494ebcaaef781f811ede3f";
    private static String adBannerEventId = "86d0a1caba354524b9d6bd3db67f6cd2";

    /**
     * 发送广告点击事件埋点
     *
     * @param param 点击事件参数
     */
    public static void sendAdClick(String param) {
        // The same ID and parameter go to both services.
        UmengAnalytics.get().sendEvent(adClickEventId , param);
        AiolosAnalytics.get().recordEvent(adClickEventId , param);
    }

    /**
     * 发送广告事件埋点
     *
     * @param adUnit  广告单元信息
     * @param errorId 事件参数
     */
    public static void sendAdEvent(AdConfigItemBean adUnit , String errorId) {
        // 确定数据标识符
        String dataClass = getAdPlacementName(adUnit.getAdvertiserType() , adUnit.getAdFormat());
        // The placement name is passed as dataId, which sendAdShowEvent does not send, so the
        // value recorded is errorId under adShowEventId.
        sendAdShowEvent(dataClass , errorId);
    }

    /**
     * 发送自定义事件埋点
     *
     * @param param 自定义事件参数
     */
    public static void sendCustomEvent(String param) {
        // Goes to Umeng only, under a fixed ID written inline. Nothing is recorded with Aiolos.
        UmengAnalytics.get().sendEvent("B2FE2671CAA3F0AD1329214F358234AE" , param , true);
    }

    /**
     * 发送网络类型事件埋点
     */
    public static void sendNetworkEvent() {
        // Each service gets its label from its own getNetworkType call.
        UmengAnalytics.get().sendEvent(networkEventId , getNetworkType());
        AiolosAnalytics.get().recordEvent(networkEventId , getNetworkType());
    }

    /**
     * 发送次要自定义事件埋点
     *
     * @param param 自定义事件参数
     */
    public static void sendSecondaryEvent(String param) {
        UmengAnalytics.get().sendEvent("CB72F632D2445301029580B0543C4D22" , param , true);
    }

    /**
     * 发送banner事件
     *
     * @param event 监听事件类型
     */
    public static void sendBannerEvent(String event) {
        // The event label is mapped through getBannerName first, so known banner labels arrive
        // under their English names.
        String bannerName = getBannerName(event);
        UmengAnalytics.get().sendEvent(adBannerEventId , bannerName , true);
    }

    /**
     * 发送通用广告事件埋点
     *
     * @param param 广告事件参数
     */
    public static void sendGeneralEvent(String param) {
        UmengAnalytics.get().sendEvent(adEventId , param);
        AiolosAnalytics.get().recordEvent(adEventId , param);
    }

    /**
     * 发送广告显示事件埋点
     *
     * @param dataId 广告数据ID（未使用）
     * @param param  广告显示参数
     */
    public static void sendAdShowEvent(String dataId , String param) {
        UmengAnalytics.get().sendEvent(adShowEventId , param);
        AiolosAnalytics.get().recordEvent(adShowEventId , param);
    }

    /**
     * 获取广告名称
     */
    private static String getAdPlacementName(String advertiserType , String adFormat) {
        // Advertiser "13" gives a fixed name, "2" depends on the format, and any other type gives
        // an empty string. A null type throws NullPointerException, because the switch is on a
        // String.
        switch (advertiserType) {
            case AdConstants.AdTypeCodes.typeThirteen:
                return "GDT_Splash_Native";
            case AdConstants.AdTypeCodes.typeTwo:
                return getSplashSourceName(adFormat);
            default:
                return "";
        }
    }

    /**
     * 发送banner错误事件
     *
     * @param name  banner类型
     * @param value 错误信息
     */
    public static void sendAdErrorEvent(String name , String value) {
        String bannerName = getBannerName(name);
        // The value is wrapped after the mapped name. For example, an unmapped name "X" with value
        // "404" is sent as "X_(404)".
        UmengAnalytics.get().sendEvent(adErrorEventId , bannerName + "_(" + value + ")" , true);
    }

    /**
     * 获取banner名称
     */
    private static String getBannerName(String bannerType) {
        // Eight known labels, written as escaped strings or in ASCII, map to fixed English names.
        // Anything else, including null, passes through unchanged because TextUtils.equals accepts
        // null. For example, "VIVObanner" becomes "VIVO_Banner_Basis" and "foo" stays "foo".
        String bannerName = bannerType;
        if (TextUtils.equals(bannerType , "\u767e\u5ea6banner")) {
            bannerName = "Baidu_Banner_Basis";
        } else if (TextUtils.equals(bannerType , "\u767e\u5ea6\u539f\u751fbanner")) {
            // For the native Baidu label, the app channel decides the name: channel "A023" gets
            // the BaiduX variant and any other channel gets the plain one.
            if (TextUtils.equals("A023" , App.get().channel)) {
                bannerName = "BaiduX_Banner_Native";
            } else {
                bannerName = "Baidu_Banner_Native";
            }
        } else if (TextUtils.equals(bannerType , "\u767e\u5ea6\u6df7\u6dc6banner")) {
            bannerName = "BaiduX_Banner_Basis";
        } else if (TextUtils.equals(bannerType , "\u817e\u8bafbanner")) {
            bannerName = "GDT_Banner_Basis";
        } else if (TextUtils.equals(bannerType , "\u817e\u8baf\u539f\u751fbanner")) {
            bannerName = "GDT_Banner_Native";
        } else if (TextUtils.equals(bannerType , "OPPO\u539f\u751fbanner")) {
            bannerName = "OPPO_Banner_Native";
        } else if (TextUtils.equals(bannerType , "VIVObanner")) {
            bannerName = "VIVO_Banner_Basis";
        } else if (TextUtils.equals(bannerType , "VIVO_NATIVE_BANNER")) {
            bannerName = "VIVO_Banner_Native";
        } else {
            bannerName = bannerType;
        }
        return bannerName;
    }

    /**
     * 获取开屏广告来源名称
     *
     * @param adFormat 广告格式
     * @return 开屏广告来源名称，若广告格式不支持则返回空字符串
     */
    private static String getSplashSourceName(String adFormat) {
        // Only formats "1" and "5" have names. Any other format gives an empty string, and a null
        // format throws NullPointerException.
        switch (adFormat) {
            case AdConstants.AdFormatCodes.formatOne:
                return "Baidu_Splash_Basis";
            case AdConstants.AdFormatCodes.formatFive:
                return "Baidu_Splash_Native";
            default:
                return "";
        }
    }

    /**
     * 获取当前网络类型
     *
     * @return 返回网络类型字符串：WIFI, MobNet, 或 NoNet
     */
    public static String getNetworkType() {
        // 检查是否是WiFi连接
        if (NetUtil.isWiFiActive()) {
            // WiFi is tested first, so a device that reports both WiFi and mobile data is labelled
            // WIFI.
            return "WIFI";
        }
        // 检查是否使用移动数据
        if (NetUtil.isUseTraffic()) {
            return "MobNet";
        }
        // 没有网络连接
        return "NoNet";
    }

}
