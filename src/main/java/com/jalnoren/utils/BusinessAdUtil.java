package com.jalnoren.utils;

import android.text.TextUtils;

/**
 * 自有广告数据的类型判断（adType：ad广告、thirdad第三方、default默认图；mediaType：1分龄、2通龄）
 */
public class BusinessAdUtil {

    public static boolean isAd(String adType) {
        return "ad".equals(adType);
    }

    public static boolean isThirdAd(String adType) {
        return "thirdad".equals(adType);
    }

    public static boolean isDefaultAd(String adType) {
        return "default".equals(adType);
    }

    public static boolean isAllAgeSelfAd(String mediaType) {
        return "2".equals(mediaType);
    }

    public static boolean isOneAgeSelfAd(String mediaType) {
        return "1".equals(mediaType);
    }

    public static String getStrFromMediaAge(String mediaAge) {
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
        return "其他_" + openType;
    }

    /** 数据要求家长验证（"1"） */
    public static boolean isHaveToParentVerify(String isParentVerify) {
        return "1".equals(isParentVerify);
    }

    /** 有离开应用的打开动作（非"0"） */
    public static boolean isHaveToParentVerifyAction(String openType) {
        return !TextUtils.isEmpty(openType) && !"0".equals(openType);
    }
}
