package com.jalnoren.utils

import com.jalnoren.managers.PluginManager

/**
 * 插件查找
 */
object PluginUtil {

    /**
     * 按名称取插件，不存在时为 null
     */
    @JvmStatic
    fun getPlugin(name: String?): Any? = PluginManager.get().getPlugin(name)

    /**
     * 按名称取插件，查找出错时抛出，由调用方捕获
     */
    @JvmStatic
    fun getPluginWithoutCheck(name: String?): Any? = PluginManager.get().getPlugin(name)
}
