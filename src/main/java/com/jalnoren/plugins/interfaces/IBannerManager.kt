package com.jalnoren.plugins.interfaces

import android.view.View
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.interfaces.IBannerCallback

/**
 * Banner的接口
 */
interface IBannerManager {

    /**
     * 初始化
     */
    fun initAd(adConfigItemList: List<AdConfigItemBean>?)

    /**
     * 创建Banner
     */
    fun createBannerView(): View?

    /**
     * 创建指定id的广告
     */
    fun createBannerView(
        adItemBean: AdConfigItemBean,
        iBannerCallback: IBannerCallback
    ): View?
}
