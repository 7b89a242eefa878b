package com.jalnoren.plugin.startupview

import android.app.Activity
import android.content.Intent
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.startupview.adstate.StartupAdManager
import com.jalnoren.plugin.startupview.adstate.StartupSystem
import com.jalnoren.plugins.interfaces.IStartupView

/**
 * 插件"StartupView"：开屏页，挂到主界面上并随主界面生命周期暂停、恢复倒计时
 */
class PluginStartupView : BasePlugin(), IStartupView {
    /**
     * Null before launch() and after removeStartupView(), so every lifecycle call below does
     * nothing then.
     */
    private var startupSystem: StartupSystem? = null

    override fun launch() {
        startupSystem = StartupSystem().also { it.attachToMain() }
    }

    override fun removeStartupView() {
        // Detach before dropping the reference so the view leaves the main screen. Later onResume,
        // onPause and onDestroy calls then do nothing.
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

    /** 家长验证通过：开屏广告（8101）打开，推荐（8001）打开应用或市场 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled or failed verification leaves both flows untouched.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            8101 -> StartupAdManager.markParentVerified()
            8001 -> StartupAdManager.openMarketOrApp(false)
        }
    }
}
