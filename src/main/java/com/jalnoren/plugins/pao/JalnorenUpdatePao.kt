package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IJalnorenUpdate

/**
 * 插件"JalnorenUpdate"；不在本程序中时不需要升级
 */
object JalnorenUpdatePao {

    private fun plugin(): IJalnorenUpdate? = BasePao.getPlugin("JalnorenUpdate") as IJalnorenUpdate?

    /** 是否有需要弹出的升级 */
    fun isUpdate(): Boolean = plugin()?.isUpdate() ?: false

    /** 弹出升级，结束时发送升级弹窗结束消息 */
    fun launchJalnorenUpdate() {
        plugin()?.launchJalnorenUpdate()
    }
}
