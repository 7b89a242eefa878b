package com.jalnoren.utils;

import android.text.TextUtils;
import com.jalnoren.app.App;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.umeng.UmengAnalytics;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import android.view.View;
import android.widget.ImageView;

/**
 * 自有广告与商业广告的业务规则
 */
public class BusinessAdUtil {

    /** 点击推荐应用的去向：已安装为"打开"，否则"跳转渠道" */
    public static String getClickOperation(String appKey) {
        return ApkUtil.isInstalled(appKey) ? "\u6253\u5f00" : "\u8df3\u8f6c\u6e20\u9053";
    }

    /**
     * 显示广告角标（图片来自布局）
     *
     * @param position 广告位置
     * @param logoType 角标样式
     */
    public static void showAdTip(String position, String logoType, ImageView view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 广告商类型的中文名（Banner B的广告商，见BannerLoader）
     */
    public static String getCnStrWithAdvertiser(String adType) {
        // Null and unknown codes give the empty string.
        if (adType == null) {
            return "";
        }
        switch (adType) {
            case "2":
                return "百度";
            case "11":
                return "OPPO";
            case "13":
                return "广点通";
            case "14":
                return "vivo";
            case "15":
                return "头条";
            case "24":
                return "TopOn";
            case "99":
                return "自定义";
            default:
                return "";
        }
    }
    private static final String KEY_PROVINCE = "ip_province";
    private static final String KEY_CITY = "ip_city";

    /**
     * 第三方广告的网络条件：开关thirdad_network_state为"2"时只在WiFi下，否则有网即可
     */
    public static boolean isRightNet4ThirdAd() {
        // Any other value, including the default "1", only needs an active connection.
        if ("2".equals(SpUtil.getString("thirdad_network_state", "1"))) {
            return NetUtil.isWiFiActive();
        }
        return NetUtil.isNetActive();
    }

    public static boolean isRightNet4ThirdAd(String advertiserType) {
        return isRightNet4ThirdAd();
    }

    /** 自有广告类型中表示广告（直客）的类型 */
    public static boolean isAd(String adType) {
        // All type checks here are exact, case-sensitive matches, so null never matches.
        return "ad".equals(adType);
    }

    /** 带渠道的应用标识：默认数据中的app_key */
    public static String getAppKeyWithChannel(DefaultDataBean bean) {
        // A null bean gives the empty string.
        return bean == null ? "" : bean.getAppKey();
    }

    public static void setProvinceData(String province) {
        SpUtil.putString(KEY_PROVINCE, province);
    }

    public static String getProvinceData() {
        // Empty string when never set.
        return SpUtil.getString(KEY_PROVINCE, "");
    }

    public static void setCityData(String city) {
        SpUtil.putString(KEY_CITY, city);
    }

    public static String getCityData() {
        return SpUtil.getString(KEY_CITY, "");
    }

    /** 时间（秒级时间戳或 yyyy-MM-dd HH:mm:ss），空或无法解析时为-1 */
    private static long toMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        try {
            // Whitespace is trimmed before both parsing attempts.
            return Long.parseLong(time.trim()) * 1000L;
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time.trim()).getTime();
            } catch (ParseException e1) {
                return -1;
            }
        }
    }

    /** 当前时间在展示时间段内；未给开始或结束时间的一端不限 */
    public static boolean inTime(String start, String end) {
        long now = System.currentTimeMillis();
        long s = toMillis(start);
        long e = toMillis(end);
        // Both bounds are inclusive. An empty or unparsable bound (-1) leaves that side open, so
        // two empty bounds always count as in time.
        return (s < 0 || now >= s) && (e < 0 || now <= e);
    }

    /** 展示时间段还未开始 */
    public static boolean notStarted(String start) {
        long s = toMillis(start);
        // An empty or unparsable start gives false.
        return s > 0 && System.currentTimeMillis() < s;
    }

    public static void sendUmeng4DownloadImageCount(String placeId) {
        // Events are sent to UmengAnalytics keyed by the ad place id.
        UmengAnalytics.get().sendEvent("SELF_AD_IMAGE_DOWNLOAD", placeId);
    }

    public static void sendUmeng4DownloadImageSuccess(String placeId) {
        UmengAnalytics.get().sendEvent("SELF_AD_IMAGE_DOWNLOAD_SUCCESS", placeId);
    }

    public static void sendUmeng4DownloadImageFauilt(String placeId, String error) {
        UmengAnalytics.get().sendEventWithMap("SELF_AD_IMAGE_DOWNLOAD_FAIL", placeId, error);
    }

    public static boolean isThirdAd(String adType) {
        return "thirdad".equals(adType);
    }

    public static boolean isDefaultAd(String adType) {
        return "default".equals(adType);
    }

    /**
     * Media type "2" is all ages and "1" is a single age; other values match neither.
     */
    public static boolean isAllAgeSelfAd(String mediaType) {
        return "2".equals(mediaType);
    }

    public static boolean isOneAgeSelfAd(String mediaType) {
        return "1".equals(mediaType);
    }

    public static String getStrFromMediaAge(String mediaAge) {
        // For example, "3" becomes "3岁".
        return TextUtils.isEmpty(mediaAge) ? "未知年龄" : mediaAge + "岁";
    }

    /** 打开方式：0不跳转、1推荐应用、2打开链接 */
    public static String getOpenTypeString(String openType) {
        if ("0".equals(openType)) {
            return "不跳转";
        } else if ("1".equals(openType)) {
            return "推荐应用";
        } else if ("2".equals(openType)) {
            return "打开链接";
        }
        // Unrecognised values, including null, get the raw value appended.
        return "其他_" + openType;
    }

    /** 数据要求家长验证（"1"） */
    public static boolean isHaveToParentVerify(String isParentVerify) {
        return "1".equals(isParentVerify);
    }

    /** 有离开应用的打开动作（非"0"） */
    public static boolean isHaveToParentVerifyAction(String openType) {
        // A null or empty open type counts as no action.
        return !TextUtils.isEmpty(openType) && !"0".equals(openType);
    }
}
