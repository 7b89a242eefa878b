/*
 * Connects the open-screen ad callbacks to the startup overlay and to starting the game.
 * attachToMain places a StartupView on the main activity's decor view. That view calls createView
 * when a third-party ad is wanted, which passes an empty RelativeLayout and this object to
 * AdManagerPao.showOpenScreen. The ad callbacks log and send analytics events. A click or
 * dismissal goes through finishStartup, whose dismissed flag lets the game start at most once, and
 * the first error before dismissal asks the view for its fallback. Lifecycle calls are forwarded
 * to the view, and detachView removes it.
 */
package com.jalnoren.plugin.startupview.adstate

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.interfaces.IShowOpenScreenCallback
import com.jalnoren.plugin.startupview.view.StartupView
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil

class StartupSystem : IShowOpenScreenCallback {
    private val TAG = "PluginStartupView"

    private var startupView: StartupView? = null
    /**
     * Set once by finishStartup; it blocks repeat game starts and makes onError ignore errors that
     * arrive after the startup has finished.
     */
    private var dismissed: Boolean = false
    /**
     * Set on the first reported error, so a later onError neither reports again nor triggers a
     * second fallback.
     */
    private var errorReported: Boolean = false

    /**
     * Each lifecycle call does nothing while startupView is null, which is the case until
     * attachToMain's task has run.
     */
    fun onResume() {
        startupView?.onResume()
    }

    fun onPause() {
        startupView?.onPause()
    }

    fun onDestroy() {
        startupView?.onDestroy()
    }

    /**
     * 创建广告视图
     */
    fun createView(): ViewGroup {
        // The layout is returned empty for the caller to add to its ad frame, and this object is
        // passed as the open-screen ad's callback.
        val adView = RelativeLayout(App.get())
        AdManagerPao.showOpenScreen(adView, this)
        return adView
    }

    /**
     * 广告点击
     */
    override fun onClick(name: String?) {
        LogUtil.ad("openScreen onClick:$name", 2)
        UmengAnalytics.get().sendEvent("bf7f6864520a4e2aa3fd375f219de6d4", name)
        AiolosAnalytics.get().recordEvent("bf7f6864520a4e2aa3fd375f219de6d4", name)

        // A click ends the startup exactly as a dismissal does.
        finishStartup(name)
    }

    /**
     * 广告渲染成功
     */
    override fun onCreate(name: String?) {
        LogUtil.ad("openScreen onCreate:$name", 2)
        UmengAnalytics.get().sendEvent("17cf83c05dcc47de92c4d1bac5a9b25f", name)
        AiolosAnalytics.get().recordEvent("17cf83c05dcc47de92c4d1bac5a9b25f", name)

        // A render success is also recorded under the same event ID that onError uses, with
        // "ShowSuccess" as the value, so both outcomes land in one event.
        UmengAnalytics.get().sendEvent("1968682b7a144dc8a3c93d43451f22a8", "ShowSuccess")
        AiolosAnalytics.get().recordEvent("1968682b7a144dc8a3c93d43451f22a8", "ShowSuccess")
    }

    override fun onDismissed(name: String?) {
        finishStartup(name)
    }

    /**
     * 广告显示失败
     */
    override fun onError(name: String, msg: String) {
        // Only the first error counts. For example, two errors in a row are reported once and show
        // the fallback once, and an error after dismissal is ignored.
        if (errorReported || dismissed) return
        errorReported = true
        LogUtil.ad("openScreen onError:$name _ $msg", 2)
        UmengAnalytics.get().sendEvent("1968682b7a144dc8a3c93d43451f22a8", msg)
        AiolosAnalytics.get().recordEvent("1968682b7a144dc8a3c93d43451f22a8", msg)
        // If the view has not been created yet, no fallback is shown.
        startupView?.showFallback()
    }

    override fun onLeaveApp(name: String?) {
    }

    override fun onPass(name: String?) {
        LogUtil.ad("openScreen onPass:$name", 2)
        UmengAnalytics.get().sendEvent("05e70cec994746888e18121f89f4ae91", name)
        AiolosAnalytics.get().recordEvent("05e70cec994746888e18121f89f4ae91", name)
    }

    /**
     * 广告请求
     */
    override fun onRequest(name: String) {
        LogUtil.ad("openScreen onRequest:$name", 2)
        UmengAnalytics.get().sendEvent("46c09d3456634dc7b271e13888773c74", name)
        AiolosAnalytics.get().recordEvent("46c09d3456634dc7b271e13888773c74", name)
    }

    fun attachToMain() {
        // The view is built inside this task, and startupView is only assigned here.
        UIUtil.postTaskSafely {
            // Without a main activity window there is nowhere to attach the overlay, so the app
            // exits instead.
            if (App.get() == null || App.get().mainActivity == null || App.get().mainActivity.window == null) {
                App.get().exit()
                return@postTaskSafely
            }
            val decorView = App.get().mainActivity.window.decorView as ViewGroup
            // StartupView's constructor runs initViews, which may call createView on this object.
            startupView = StartupView(App.get(), this)
            decorView.addView(startupView)
        }
    }

    fun detachView() {
        UIUtil.postTaskSafely {
            // Resets the view's countdown before the view is removed and its reference cleared.
            onDestroy()
            if (startupView == null) return@postTaskSafely
            val decorView = App.get().mainActivity.window.decorView as ViewGroup
            decorView.removeView(startupView)
            startupView!!.destroyDrawingCache()
            startupView = null
        }
    }


    /**
     * 开始游戏（开屏页：关闭）
     */
    private fun finishStartup(name: String?) {
        // Whichever of click or dismissal comes first wins; the second call returns here.
        if (dismissed) return
        dismissed = true
        LogUtil.ad("openScreen onDismissed:$name", 2)
        // This is the same condition the countdown timeout in StartupView uses, so both exits
        // start the game under the same rule.
        if (!StartupViewPao.isShowNineLogoView()) {
            GameCallbackManager.callGameStart()
        }
    }

}
