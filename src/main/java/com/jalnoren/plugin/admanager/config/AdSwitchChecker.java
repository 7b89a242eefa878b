package com.jalnoren.plugin.admanager.config;

import com.jalnoren.utils.SpUtil;

/**
 * 读取广告开关请求（OpenTypeRequester）保存的开关，"1"为开。
 * 自媒体（自有广告）开关未请求到时按开处理，使随包默认数据可以展示；第三方广告开关未请求到时按关处理。
 */
public class AdSwitchChecker {

    /**
     * A missing key gives defValue. Any stored value other than exactly "1", such as "0", "true"
     * or " 1", reads as closed.
     */
    private static boolean isOpen(String key, String defValue) {
        return "1".equals(SpUtil.getString(key, defValue));
    }

    /** 自媒体开屏 */
    public static boolean isAdType1Open() {
        return isOpen("startup_state", "1");
    }

    /** 自媒体退出页 */
    public static boolean isAdType2Open() {
        return isOpen("shutdown_state", "1");
    }

    /** 自媒体插屏 */
    public static boolean isAdType3Open() {
        return isOpen("infix_state", "1");
    }

    /** 欢迎页互推 */
    public static boolean isAdType4Open() {
        return isOpen("welcome_re_state", "1");
    }

    /** 游戏内互推 */
    public static boolean isAdType16Open() {
        return isOpen("game_re_state", "1");
    }

    /** 自媒体Banner */
    public static boolean isAdType17Open() {
        return isOpen("banner", "1");
    }

    /** 九宫格广告墙 */
    public static boolean isAdType19Open() {
        return isOpen("ad_wall_state", "1");
    }

    /** 盒子 */
    public static boolean isAdType22Open() {
        return isOpen("box_state", "1");
    }

    /** 视频互推 */
    public static boolean isAdType24Open() {
        return isOpen("mv_re_state", "1");
    }

    /** 第三方Banner */
    public static boolean isBannerOpen() {
        // The key names come from AdConstants. The "0" default keeps third-party switches closed
        // until a value is saved.
        return isOpen(AdConstants.AdStateKeys.bannerStateKey, "0");
    }

    /** Banner关闭按钮 */
    public static boolean isBannerCloseOpen() {
        return isOpen(AdConstants.AdStateKeys.adManagerKey, "0");
    }

    /** 视频贴片 */
    public static boolean isVideoPatchOpen() {
        // The paster and third-party interstitial switches also default to "0", so both stay off
        // until a value is saved.
        return isOpen("ad_paster_state", "0");
    }

    /** 第三方插屏 */
    public static boolean isDomesticInterstitialOpen() {
        return isOpen("ad_infix_state", "0");
    }
}
