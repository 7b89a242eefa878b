package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IStartupView
import com.jalnoren.utils.GameCallbackManager

/**
 * 插件"StartupView"
 */
object StartupViewPao {

    /**
     * 加载开屏页；没有插件时直接开始游戏
     */
    fun launch() {
        // The plugin is looked up again in each method.
        val plugin = BasePao.getPlugin("StartupView") as IStartupView?
        if (plugin != null) {
            plugin.launch()
        } else {
            // Without the splash plugin the game starts right away, so startup does not wait on a
            // missing page.
            GameCallbackManager.callGameStart()
        }
    }

    /**
     * 开屏结束后是否由九宫格页接着展示（它展示时由它开始游戏）
     */
    @JvmStatic
    fun isShowNineLogoView(): Boolean {
        // This reads false when the "NineLogo" plugin is absent.
        return NineLogoPao.isShowNineLogoView()
    }

    /**
     * 移除开屏页
     */
    @JvmStatic
    fun removeStartupView() {
        // Without the plugin there is no splash page to remove.
        val plugin = BasePao.getPlugin("StartupView") as IStartupView?
        plugin?.removeStartupView()
    }
}
