/*
 * Abstract model of one native ad item. Subclasses supply its text, image and icon URLs, ids and
 * ad type, and handle clicks either through onExplore, which jumps to the app, or through
 * onHandleClick. getAdView and isRenderByAd default to null and false, so a platform-rendered item
 * overrides both; destroy releases the item.
 */
package com.jalnoren.ad

import android.view.View
import android.view.ViewGroup

/**
 * Describe：原生广告接口类
 */
abstract class NativeAdResponse {

    abstract val title: String?

    abstract val imageUrl: String?

    /** 信息流描述 */
    abstract val desc: String?

    abstract val iconUrl: String?

    abstract val isDownloadApp: Boolean

    abstract val appId: String?

    abstract val unitId: String?

    /**
     * 获取adType
     */
    abstract val adType: String?

    /**
     * 点击广告，会直接跳转app
     */
    abstract fun onExplore(view: View?)

    /**
     * 自己手动处理点击事件
     */
    abstract fun onHandleClick(container: View?)

    open fun getAdView(): ViewGroup? {
        return null
    }

    open val isRenderByAd: Boolean
        /**
         * 是否由广告平台渲染
         *
         * @return true：由广告平台渲染，false：由我们自己渲染
         */
        get() = false

    /**
     * 销毁
     */
    abstract fun destroy()

}
