package com.jalnoren.utils;

/**
 * 自有广告的业务规则
 */
public class BusinessAdUtil {

    /** 点击推荐应用的去向：已安装为"打开"，否则"跳转渠道" */
    public static String getClickOperation(String appKey) {
        return ApkUtil.isInstalled(appKey) ? "\u6253\u5f00" : "\u8df3\u8f6c\u6e20\u9053";
    }
}
