package com.jalnoren.utils;

/**
 * 用户信息
 */
public class UserUtil {

    /**
     * 宝宝年龄（游戏写入的USER_AGE），未设置时为"0"
     */
    public static String getUserAge() {
        return SpUtil.getString("USER_AGE", "0");
    }

    /** 请求自有广告时上报的年龄 */
    public static String getAge4SelfAd() {
        return getUserAge();
    }
}
