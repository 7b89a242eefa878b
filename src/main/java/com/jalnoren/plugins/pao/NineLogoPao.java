package com.jalnoren.plugins.pao;

import com.jalnoren.plugins.interfaces.INineLogo;

/**
 * 插件"NineLogo"
 */
public class NineLogoPao extends BasePao {

    // 九宫格是否处理了返回键
    public static boolean isBackPressed() {
        // Both methods look the plugin up afresh on each call.
        INineLogo plugin = (INineLogo) getPlugin("NineLogo");
        if (plugin != null) {
            return plugin.isBackPressed();
        }
        // False means the back key was not handled here.
        return false;
    }

    // 九宫格页是否接着开屏页展示
    public static boolean isShowNineLogoView() {
        INineLogo plugin = (INineLogo) getPlugin("NineLogo");
        if (plugin != null) {
            return plugin.isShowNineLogoView();
        }
        // Without the plugin no nine-grid page follows the splash page.
        return false;
    }
}
