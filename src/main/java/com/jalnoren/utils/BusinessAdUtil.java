package com.jalnoren.utils;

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
}
