/*
 * Base class for one ad network's configuration that decides whether a config item can be used
 * before a presenter is built for it. isConfigValid runs three checks in order, format, SDK
 * presence and the subclass's parameter check, logging and stopping at the first failure.
 * Subclasses supply only getSdkClassNames and hasValidParams.
 */
package com.jalnoren.plugin.bannermanager.core

import com.jalnoren.app.App
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugins.pao.LogPao

/**
 * Desc 广告适配类
 */
abstract class AdvertiserAdapter(
    val tag: String,
    val adConfigItem: AdConfigItemBean
) {

    /**
     * 配置参数是否符合要求
     */
    fun isConfigValid(): Boolean {
        // 仅支持banner格式（adFormat为"7"）
        if ("7" != adConfigItem.adFormat) {
            LogPao.addAdLog("广告数据位置${tag}:数据类型错误:${adConfigItem.adFormat}")
            return false
        }

        if (!isSdkAvailable()) {
            LogPao.addAdLog("${tag}:广告sdk不存在")
            return false
        }

        // 校验广告配置数据
        if (!hasValidParams()) {
            LogPao.addAdLog("${tag}:广告参数不正确")
            return false
        }

        return true
    }

    /**
     * 各个广告的参数是否正确
     */
    protected abstract fun hasValidParams(): Boolean

    /**
     * Return the names of SDK classes that the adapter is dependent on.
     *
     * @return The SDK class names.
     * 获取SDK的透传类名
     */
    protected abstract fun getSdkClassNames(): Array<String>

    /**
     * 判断广告sdk是否可以用
     */
    private fun isSdkAvailable(): Boolean {
        try {
            // Class.forName with initialize set to false only checks that each class can be loaded
            // without running its static setup; an empty array passes, and an exception on any
            // name marks the SDK as missing.
            for (className: String in getSdkClassNames()) {
                Class.forName(
                    className,
                    false,
                    App.get().classLoader
                )
            }
        } catch (e: Exception) {
            return false
        }

        return true
    }


}
