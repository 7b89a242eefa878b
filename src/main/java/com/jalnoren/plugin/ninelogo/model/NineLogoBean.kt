package com.jalnoren.plugin.ninelogo.model

/**
 * 九宫格的一个应用图标（来自GoogleAdPao.getADData("19")）
 */
class NineLogoBean {
    /**
     * Every field is a nullable string, even counts and times, so callers must null-check and
     * parse.
     */
    var appName: String? = null
    var appKey: String? = null
    var localImagePath: String? = null
    var openUrl: String? = null
    var showNum: String? = null
    var updateTime: String? = null
    var adId: String? = null
    var mediaAge: String? = null
    var adType: String? = null
    var ident: String? = null
    var tag: String? = null
}
