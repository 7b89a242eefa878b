/*
 * Wraps InterstitialManager behind IInterstitial. init requires an active network and format "2",
 * and sends each failure reason to both sendUmAdKey and loadFailure. Otherwise it hands the
 * callback to InterstitialManager.loadAndShow. isLoaded and show delegate to the manager and
 * ignore adUnitId.
 */
package com.jalnoren.plugin.babybusinterstitial

import android.text.TextUtils

import com.jalnoren.base.BasePlugin
import com.jalnoren.interfaces.IInterstitial
import com.jalnoren.interfaces.IInterstitialCallback
import com.jalnoren.plugin.babybusinterstitial.analytics.InterstitialManager
import com.jalnoren.utils.NetUtil

class PluginJalnorenInterstitial : BasePlugin(), IInterstitial {

    override fun init(
        callback: IInterstitialCallback?,
        adFormat: String?, appId: String?, adUnitId: String?
    ) {

        // 网络判断
        if (!NetUtil.isNetActive()) {

            callback?.sendUmAdKey("JalnorenInterstitial", "无网络")
            callback?.loadFailure("JalnorenInterstitial", "无网络")
            return
        }

        if (!TextUtils.equals("2", adFormat)) {

            callback?.sendUmAdKey("JalnorenInterstitial", "无对应广告类型:$adFormat")
            callback?.loadFailure("JalnorenInterstitial", "无对应广告类型:$adFormat")
            return
        }

        InterstitialManager.loadAndShow(callback)
    }

    override fun isLoaded(adUnitId: String?): Boolean {

        return InterstitialManager.isCurrentRead()
    }

    override fun show(adUnitId: String?) {

        InterstitialManager.showInterstitial()
    }

    // 始终为true
    override fun check(): Boolean {
        // No condition is checked, so this plugin passes check in every case.
        return true
    }
}
