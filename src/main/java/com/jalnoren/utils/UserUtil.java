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

    /**
     * 用QQ打开加群页面；没有QQ时返回false
     */
    public static boolean joinQQGroup(String key) {
        // The key is appended as given at the very end of the query, with no encoding applied.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Needed because the application context starts the activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            com.jalnoren.app.App.get().startActivity(intent);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    /** 请求自有广告时上报的年龄 */
    public static String getAge4SelfAd() {
        return getUserAge();
    }
}
