package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IGooglePlayNBO

/**
 * 插件"GooglePlayNBO"
 */
object GooglePlayNBOPao {

    private fun getPlugin(): IGooglePlayNBO? = BasePao.getPlugin("GooglePlayNBO") as IGooglePlayNBO?

    fun isNBOApp(): Boolean = getPlugin()?.isNBOApp() ?: false

    /**
     * 检查是否来自Google Play，完成后回调；没有插件时直接回调
     */
    fun checkIsFromGoogle(onChecked: Runnable) {
        // Without the plugin the callback runs at once, so a caller waiting on it still continues.
        getPlugin()?.checkIsFromGoogle(onChecked) ?: onChecked.run()
    }
}
