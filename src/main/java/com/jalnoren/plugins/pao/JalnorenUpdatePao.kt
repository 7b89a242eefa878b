package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IJalnorenUpdate

/**
 * 插件"GoogleUpdate"；不在本程序中时没有更新
 */
object JalnorenUpdatePao {

    private fun getPlugin(): IJalnorenUpdate? = BasePao.getPlugin("GoogleUpdate") as IJalnorenUpdate?

    fun isUpdate(): Boolean = getPlugin()?.isUpdate() ?: false

    fun isForceUpdate(): Boolean = getPlugin()?.isForceUpdate() ?: false

    fun handleAppUpdate() {
        getPlugin()?.handleAppUpdate()
    }

    /** 更新包的下载状态，没有时为0 */
    fun getUpdateDownloadStatus(): Int = getPlugin()?.getUpdateDownloadStatus() ?: 0
}
