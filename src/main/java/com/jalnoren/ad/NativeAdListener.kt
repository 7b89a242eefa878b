/*
 * Defines the callbacks a native ad load reports through: the view to render into, a list of
 * NativeAdResponse items on success, a message on failure, and a click notice. The companion holds
 * fixed error message strings.
 */
package com.jalnoren.ad

import android.view.View

/**
 * Describe：原生广告接口
 */
interface NativeAdListener {

    /** 渲染给自己的广告布局 */
    val adView: View?

    /**
     * 广告请求成功
     * @param responseList 返回广告数据，可以用于设置广信息
     */
    fun onAdLoad(responseList: List<NativeAdResponse>?)

    /**
     * 广告请求失败
     * @param errorMsg 错误信息
     */
    fun onAdLoadFail(errorMsg: String?)

    /**
     * 广告被点击
     */
    fun onAdClick()

    /**
     * Each value here is a const, so it is inlined at compile time into any code that reads it.
     * Editing one takes effect there only after that code is rebuilt.
     */
    companion object {
        /**
         * 没有网络
         */
        const val ERROR_NOT_NET: String = "no net"

        /**
         * 广告ID为空，或无效
         */
        const val ERROR_ID_IS_EMPTY: String = "ID is empty"

        /**
         * 广告平台没有广告返回
         */
        const val ERROR_NO_AD: String = "no ad"

        /**
         * 广告初始化失败
         */
        const val ERROR_AD_INIT_FAIL: String = "ad init fail"

        /**
         * 插件为null
         */
        const val ERROR_PLUGIN_IS_EMPTY: String = "plugin is empty"

        /**
         * 不支持的adType
         */
        const val ERROR_AD_TYPE_NOT_SUPPORTED: String = "adType is`t supported"

        /**
         * 不支持的广告类型
         */
        const val ERROR_AD_FORMAT_NOT_SUPPORTED: String = "format is`t supported"
    }

}
