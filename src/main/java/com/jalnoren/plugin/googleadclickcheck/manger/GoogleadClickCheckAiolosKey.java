package com.jalnoren.plugin.googleadclickcheck.manger;

/**
 * 广告点击检测的打点事件
 */
public interface GoogleadClickCheckAiolosKey {
    /** 广告关闭后回到游戏主界面 */
    String GOOGLE_AD_CLICK_CLOSE = "GOOGLE_AD_CLICK_CLOSE";
    /** 广告关闭后应用在后台（跳转到商店） */
    String GOOGLE_AD_CLICK_JUMP_GP = "GOOGLE_AD_CLICK_JUMP_GP";
}
