package com.jalnoren.plugin.babybusinterstitial.bean

/**
 * Desc: 插屏广告列表（自媒体与推荐两组）
 */
class InterstitialDataBean {
    /**
     * Both lists default to null, not empty, so check each group before iterating it.
     */
    var media: List<InterstitialDetailBean>? = null
    var recommend: List<InterstitialDetailBean>? = null
}
