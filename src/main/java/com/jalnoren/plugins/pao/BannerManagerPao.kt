/*
 * Forwards banner ad calls to a plugin looked up by name through PluginUtil. Each call repeats the
 * lookup, and when it yields nothing or fails, the call does nothing and returns null.
 */
package com.jalnoren.plugins.pao

import android.view.View
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugins.interfaces.IBannerManager
import com.jalnoren.utils.PluginUtil

/**
 * banner广告
 */
object BannerManagerPao {

    private const val PLUGIN_NAME = "BannerManager"

    /**
     * 获取 BannerManager 插件实例
     *
     * @return IBannerManager，获取失败时为 null
     */
    private fun getPlugin(): IBannerManager? {
        return try {
            // A null lookup casts to null, while an object that is not an IBannerManager throws
            // here and the catch turns that into null.
            PluginUtil.getPlugin(PLUGIN_NAME) as IBannerManager?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 创建Banner
     */
    fun createBannerView(): View? {
        return getPlugin()?.createBannerView()
    }

    /**
     * 初始化
     */
    fun initAd(adConfigItemList: List<AdConfigItemBean>?) {
        getPlugin()?.initAd(adConfigItemList)
    }

    /**
     * 创建指定id的广告
     */
    fun createBannerView(
        adItemBean: AdConfigItemBean,
        callback: IBannerCallback
    ): View? {
        return getPlugin()?.createBannerView(adItemBean, callback)
    }
}
