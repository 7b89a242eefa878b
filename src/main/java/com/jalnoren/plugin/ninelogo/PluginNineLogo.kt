package com.jalnoren.plugin.ninelogo

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.plugin.ninelogo.view.NineLogoView2
import com.jalnoren.plugins.interfaces.INineLogo
import com.jalnoren.plugins.pao.GoogleAdPao
import com.jalnoren.utils.MediaPlayerUtil

/**
 * 插件"NineLogo"：开屏后的九宫格启动页，盖在主界面（和开屏页）上，点开始后移除
 */
class PluginNineLogo : BasePlugin(), INineLogo {
    private var nineLogoView: View? = null
    private var removed = false

    override fun isShowNineLogoView(): Boolean {
        // An existing view counts as showing, so no second grid is created.
        if (nineLogoView != null) return true
        val main = App.get().mainActivity
        // Needs a main activity and non-empty ad data at position "19".
        if (main == null || TextUtils.isEmpty(GoogleAdPao.getADData("19"))) return false
        // Reset before construction so a removeNineLogo call made from inside the constructor can
        // be seen.
        removed = false
        // 没有可展示的图标时，视图在创建时就结束九宫格并开始游戏
        val view = NineLogoView2(main, this)
        // The constructor already ended the grid, so the view is not attached or stored.
        if (removed) return true
        nineLogoView = view
        (main.window.decorView as ViewGroup).addView(view, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return true
    }

    /**
     * 九宫格展示时消费返回键
     */
    override fun isBackPressed(): Boolean {
        return nineLogoView != null
    }

    fun removeNineLogo() {
        // Set even when no view is stored yet. This is how isShowNineLogoView detects a removal
        // during construction.
        removed = true
        val view = nineLogoView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        nineLogoView = null
    }

    override fun onResume() {
        if (nineLogoView != null) MediaPlayerUtil.getInstance().onResume()
    }

    override fun onPause() {
        if (nineLogoView != null) MediaPlayerUtil.getInstance().onPause()
    }
}
