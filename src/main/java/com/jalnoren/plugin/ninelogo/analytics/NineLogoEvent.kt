package com.jalnoren.plugin.ninelogo.analytics

/**
 * 九宫格统计事件id
 */
object NineLogoEvent {
    @JvmStatic
    fun clickEvent(): String = "nine_logo_click"

    @JvmStatic
    fun trackEvent(): String = "nine_logo_track"

    @JvmStatic
    fun bindEvent(): String = "nine_logo_bind"

    @JvmStatic
    fun finishEvent(): String = "nine_logo_finish"
}
