package com.jalnoren.plugin.magicview.common;

import com.jalnoren.app.ExtendC;
import com.jalnoren.plugin.magicview.littlefriends.recommendapp.RecommendAppManager;
import com.jalnoren.utils.SpUtil;

/**
 * 魔法视图的开关
 */
public class MagicViewAdSwitch {

    /** 魔法视图（角色动画）开启 */
    public static boolean isOpen() {
        return true;
    }

    /** 本应用支持活动激励 */
    public static boolean isAwardEnabled() {
        return true;
    }

    /** 家长中心入口开启 */
    public static boolean isParentCenterEntryOn() {
        return true;
    }

    /** 欢迎页运营插屏开启 */
    public static boolean isWelcomeInterstitialOn() {
        return true;
    }

    /** 陪伴式推荐：伴学开关打开（广告配置"1"）且有推荐应用时播放推荐礼物动画 */
    public static boolean shouldShowMediaAnimation() {
        // A missing setting defaults to "0", which keeps this off. The app check parses ad data,
        // and && runs it only once the switch is "1".
        return "1".equals(SpUtil.getString(ExtendC.ExtendMediaSwitchStr.ACCOMPANY_STATE, "0"))
                && RecommendAppManager.getInstance().hasRecommendApp();
    }
}
