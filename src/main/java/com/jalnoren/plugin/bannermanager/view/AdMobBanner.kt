/*
 * Wraps one standard-size AdMob AdView in a BaseBanner. Construction adds the view, enables repeat
 * and starts preloading. Each loadAd reports the request to the BBAdListener, sends a
 * child-directed request and installs a fresh AdListener. That listener forwards the first result
 * to loadAdSuccess or loadAdFail, and forwards clicks to the BBAdListener. Failures reach the
 * BBAdListener only while the base class reports a preload.
 */
package com.jalnoren.plugin.bannermanager.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.listeners.BBAdListener
import com.jalnoren.utils.LogUtil
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

@SuppressLint("ViewConstructor")
internal class AdMobBanner(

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
    private lateinit var adView: AdView

    /**
     * 广告标签
     */
    val adTag: String
        get() = tag

    private fun reportSdkError() {
        loadAdFail("sdk异常")
    }

    private fun createAdView() {
        // Built on the application context from App.get(), not on the context passed to the
        // constructor.
        adView = AdView(App.get())
        adView.adSize = AdSize.BANNER
        adView.adUnitId = unitId
        addView(adView)
    }

    init {
        // adView is lateinit, so it must be created before preloading starts; if creation throws,
        // the error is reported as an SDK failure instead of escaping the constructor.
        try {
            createAdView()
            repeat = true
            startPreLoad()
        } catch (e: Exception) {
            e.printStackTrace()
            reportSdkError()
        }
    }

    override fun explore() {
        super.explore()
        listener?.onAdExplore(tag, unitId)
    }

    override fun loadAd() {
        super.loadAd()
        listener?.onAdRequest(tag, unitId)
        val extras = Bundle()
        // The request is flagged twice: as child-directed on the builder, and as under the age of
        // consent through the AdMob adapter extras.
        extras.putBoolean("tag_for_under_age_of_consent", true)
        val adRequest = AdRequest.Builder()
            .tagForChildDirectedTreatment(true)
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()
        try {
            // loaded is new on every loadAd call, so only the first outcome of that request
            // counts. For example, a failure arriving after onAdLoaded does not reach loadAdFail.
            var loaded = false
            // Assigning a new listener replaces the previous one, so earlier requests stop
            // delivering callbacks here.
            adView.adListener = object : AdListener() {

                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    if (!loaded) {
                        loaded = true
                        // The numeric error code becomes the message, e.g. 3 becomes "3".
                        loadAdFail(errorCode.toString())
                    }
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    LogUtil.e("BannerManager", "Impression")
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    if (!loaded) {
                        loaded = true
                        // The base class is told before the external listener.
                        loadAdSuccess()
                        listener?.onAdLoaded(tag, unitId)
                    }
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    // Opening the ad is reported to the listener as a click.
                    listener?.onAdClicked(tag, unitId)
                }
            }
            adView.loadAd(adRequest)
        } catch (e: Exception) {
            e.printStackTrace()
            reportSdkError()
        }
    }

    override fun loadAdFail(errorMsg: String?) {
        super.loadAdFail(errorMsg)
        // Only preload failures are forwarded, keyed as tag and unit id joined by an underscore,
        // e.g. "home" and "u1" give "home_u1".
        if (isPreloadAd()) {
            listener?.onAdFailedToLoad(tag + "_" + unitId, errorMsg)
        }
    }

    override fun onDetachedFromWindow() {
        // The close is reported before the base class handles the detach.
        listener?.onAdClose(tag, unitId)
        super.onDetachedFromWindow()
    }

}
