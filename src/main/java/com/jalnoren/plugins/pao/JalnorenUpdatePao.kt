package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IJalnorenUpdate

/**
 * 插件"JalnorenUpdate"
 */
object JalnorenUpdatePao {

    /**
     * This is null when the plugin is absent. Both update checks then read false and the status
     * reads 0.
     */
    private fun plugin() = BasePao.getPlugin("JalnorenUpdate") as IJalnorenUpdate?

    /** 是否有更新 */
    fun isUpdate(): Boolean = plugin()?.isUpdate() ?: false

    /** 是否强制更新 */
    fun isForceUpdate(): Boolean = plugin()?.isForceUpdate() ?: false

    /** 检查并开始更新 */
    fun handleAppUpdate() {
        // Without the plugin no update is checked or started.
        plugin()?.handleAppUpdate()
    }

    /** 启动流程中的更新 */
    fun launchJalnorenUpdate() {
        plugin()?.launchJalnorenUpdate()
    }

    /** 更新包的下载（安装）状态 */
    fun getUpdateDownloadStatus(): Int = plugin()?.getUpdateDownloadStatus() ?: 0
}
