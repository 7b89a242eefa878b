/*
 * Wraps an IronSource banner layout in a BaseBanner, following the same construct-then-preload
 * pattern as the AdMob view. The layout is created on the app's main activity. Each loadAd
 * installs a fresh BannerListener whose first load outcome goes to loadAdSuccess or loadAdFail. It
 * then loads either the default banner or the named placement given by unitId. Clicks go to the
 * BBAdListener, and load failures are forwarded there only during a preload.
 */
package com.jalnoren.plugin.bannermanager.view

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.utils.LogUtil
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.BannerListener

@SuppressLint("ViewConstructor")
internal class IronSourceBanner(
    /**
     * 上下文对象
     */
    context: Context,

    /**
     * 单元ID
     */
    val unitId: String,

    /**
     * 广告标签
     */
    private val tag: String,

    /**
     * 监听器
     */
    val listener: BBAdListener?

) : BaseBanner(context) {

    /**
     * 广告视图
     */
    private lateinit var bannerLayout: IronSourceBannerLayout

    /**
     * 广告标签
     */
    val adTag: String
        get() = tag

    private fun createBannerLayout() {
        // IronSource builds the layout against the main activity, not against the context passed
        // to this view.
        bannerLayout = IronSource.createBanner(App.get().mainActivity, ISBannerSize.BANNER)
        addView(bannerLayout)
    }

    private fun reportSdkError() {
        loadAdFail("sdk异常")
    }

    init {
        try {
            // bannerLayout is lateinit and is used by loadAd, so it is created first; a failure
            // here becomes an SDK error report.
            createBannerLayout()
            repeat = true
            startPreLoad()
        } catch (e: Exception) {
            e.printStackTrace()
            reportSdkError()
        }
    }

    /**
     * As in AdMobBanner, the base class hears of the exposure first, then the listener.
     */
    override fun explore() {
        super.explore()
        listener?.onAdExplore(tag, unitId)
    }

    override fun loadAd() {
        super.loadAd()
        listener?.onAdRequest(tag, unitId)
        try {
            // This guard is fresh per loadAd call: whichever of loaded or failed arrives first
            // wins, and later callbacks of that listener are ignored.
            var loaded = false
            bannerLayout.setBannerListener(object : BannerListener {
                override fun onBannerAdLoaded() {
                    if (!loaded) {
                        loaded = true
                        // Here the external listener hears of the load before the base class, the
                        // reverse of AdMobBanner.
                        listener?.onAdLoaded(tag, unitId)
                        loadAdSuccess()
                    }
                }

                override fun onBannerAdLoadFailed(ironSourceError: IronSourceError?) {
                    if (!loaded) {
                        loaded = true
                        // A null error gives a null message to loadAdFail and the listener.
                        loadAdFail(ironSourceError?.toString())
                    }
                }

                override fun onBannerAdClicked() {
                    listener?.onAdClicked(tag, unitId)
                }

                override fun onBannerAdScreenPresented() {
                    LogUtil.e(tag, "onBannerAdScreenPresented")
                }

                // Dismissal is deliberately ignored; no state changes when the full-screen ad
                // closes.
                override fun onBannerAdScreenDismissed() {
                }

                override fun onBannerAdLeftApplication() {
                    LogUtil.e(tag, "onBannerAdLeftApplication")
                }
            })
            // An empty unitId loads the default banner; any other value is passed as the placement
            // name, e.g. "" calls loadBanner(bannerLayout) alone.
            if (TextUtils.isEmpty(unitId)) {
                IronSource.loadBanner(bannerLayout)
            } else {
                IronSource.loadBanner(bannerLayout, unitId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors from setting the listener or starting the load are reported like construction
            // errors.
            reportSdkError()
        }
    }

    override fun loadAdFail(errorMsg: String?) {
        super.loadAdFail(errorMsg)
        // Failures are forwarded only for preloads, with tag and unit id joined by an underscore
        // as the key.
        if (isPreloadAd()) {
            listener?.onAdFailedToLoad(tag + "_" + unitId, errorMsg)
        }
    }

    override fun onDetachedFromWindow() {
        // The listener is told the banner closed before the base class processes the detach.
        listener?.onAdClose(tag, unitId)
        super.onDetachedFromWindow()
    }

}
