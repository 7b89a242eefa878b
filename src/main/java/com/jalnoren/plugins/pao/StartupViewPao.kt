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
        val plugin = BasePao.getPlugin("StartupView") as IStartupView?
        if (plugin != null) {
            plugin.launch()
        } else {
            GameCallbackManager.callGameStart()
        }
    }
}
