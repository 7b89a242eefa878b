/*
 * Base class that loads and hands out one network's banner using the config item held by its
 * adapter. loadAd stores the listener, optionally swaps in a debug unit id, then calls the
 * subclass's requestAd.
 */
package com.jalnoren.plugin.bannermanager.core

import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.listeners.BBAdListener

/**
 * Desc 广告展现类
 */
abstract class AdvertiserPresenter(
    protected val adapter: AdvertiserAdapter
) {

    protected var adListener: BBAdListener? = null

    /**
     * 调试模式下使用的广告id
     */
    protected open val debugAdUnitId: String
        get() = ""

    /**
     * 加载广告
     */
    fun loadAd(listener: BBAdListener) {
        adListener = listener
        // 调试模式，如果调试广告id不为空，则使用调试广告id的值
        if (App.get().debug) {
            val debugAdUnitId: String = debugAdUnitId
            if (!TextUtils.isEmpty(debugAdUnitId)) {
                // This writes into the adapter's config item, so the debug id stays in place for
                // every later load; the base getter never triggers it.
                adapter.adConfigItem.adUnitId = debugAdUnitId
            }
        }
        requestAd()
    }

    /**
     * 获取广告banner
     */
    abstract fun getBanner(): BaseBanner?

    /**
     * banner被取出展示时回调
     */
    abstract fun onBannerShown()

    /**
     * 请求广告
     */
    protected abstract fun requestAd()

    /**
     * 创建banner
     */
    abstract fun createBanner(): BaseBanner?

}
