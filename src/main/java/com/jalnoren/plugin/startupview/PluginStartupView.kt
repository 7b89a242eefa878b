package com.jalnoren.plugin.startupview

import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.startupview.adstate.StartupSystem
import com.jalnoren.plugins.interfaces.IStartupView

/**
 * 插件"StartupView"：开屏页，挂到主界面上并随主界面生命周期暂停、恢复倒计时
 */
class PluginStartupView : BasePlugin(), IStartupView {
    private var startupSystem: StartupSystem? = null

    override fun launch() {
        startupSystem = StartupSystem().also { it.attachToMain() }
    }

    override fun removeStartupView() {
        startupSystem?.detachView()
        startupSystem = null
    }

    override fun onResume() {
        startupSystem?.onResume()
    }

    override fun onPause() {
        startupSystem?.onPause()
    }

    override fun onDestroy() {
        startupSystem?.onDestroy()
    }
}
