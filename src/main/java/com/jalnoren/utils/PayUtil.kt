package com.jalnoren.utils

/**
 * 支付相关开关
 */
object PayUtil {

    /** 付费去广告开关（广告开关请求保存的pay4ad_state2） */
    fun isPayOpen(): Boolean = "1" == SpUtil.getString("pay4ad_state2", "0")
}
