/*
 * Shows the LY interstitial through the named BasePao plugin cast to INative, or returns false
 * when no plugin is found.
 */
package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.INative

/**
 * LY 插屏广告
 */
object InterstitialForLYPao {
    private var pluginName = "InterstitialForLY"

    /**
     * 展示，插件不存在时返回 false
     */
    fun showNative(): Boolean {
        return if (BasePao.getPlugin(pluginName) == null){
            false
        }else{
            (BasePao.getPlugin(pluginName) as INative).showNative()
        }
    }
}
