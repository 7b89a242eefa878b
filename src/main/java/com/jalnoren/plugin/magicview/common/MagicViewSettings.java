package com.jalnoren.plugin.magicview.common;

import com.jalnoren.app.App;
import com.jalnoren.utils.UserUtil;

/**
 * 魔法视图的布局与场景设置
 */
public class MagicViewSettings {

    /** 布局类型：1竖屏、2横屏 */
    public static int getLayoutType() {
        // Same value as getOrientation: 1 is portrait, 2 is landscape.
        return getOrientation();
    }

    /** 屏幕方向：1竖屏、2横屏 */
    public static int getOrientation() {
        return App.get().isScreenVertical ? 1 : 2;
    }

    /** 屏幕模式：1横屏（开场指图标），2竖屏（开场边走边说） */
    public static int getScreenMode() {
        // Reversed from getOrientation: portrait gives 2 here but 1 there.
        return App.get().isScreenVertical ? 2 : 1;
    }

    /** 节日类型，0为非节日 */
    public static int getFestivalType() {
        return 0;
    }

    /** 今天是宝宝生日（没有生日信息时为否） */
    public static boolean isBirthday() {
        return false;
    }

    /** 统计参数：宝宝年龄 */
    public static String getEventParams() {
        return UserUtil.getUserAge();
    }
}
