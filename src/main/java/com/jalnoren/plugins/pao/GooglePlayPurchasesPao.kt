package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IGooglePlayPurchases
import com.jalnoren.utils.PluginUtil

/**
 * 插件"GooglePlayPurchases"：Google Play内购，不在本程序中时按未购买处理
 */
object GooglePlayPurchasesPao {

    private fun getPlugin(): IGooglePlayPurchases? =
        PluginUtil.getPlugin("GooglePlayPurchases") as IGooglePlayPurchases?

    /** 已购买去广告 */
    @JvmStatic
    fun isAllow(): Boolean = getPlugin()?.isAllow() ?: false
}
