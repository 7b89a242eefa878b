/*
 * Loads and shows AdColony interstitials behind the IInterstitial interface. init accepts only
 * format "2". It takes both ids from its arguments, or from the manifest if either is empty,
 * configures the SDK and requests an ad whose listener reports each outcome to the callback. A
 * filled ad is kept in mInterstitialAd. isLoaded reports whether one is kept, and show plays and
 * drops it, so each loaded ad is shown once and another init is needed before the next.
 */
package com.jalnoren.plugin.adcolony

import android.text.TextUtils

import com.adcolony.sdk.AdColony
import com.adcolony.sdk.AdColonyAppOptions
import com.adcolony.sdk.AdColonyInterstitial
import com.adcolony.sdk.AdColonyInterstitialListener
import com.adcolony.sdk.AdColonyZone
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.interfaces.IInterstitial
import com.jalnoren.interfaces.IInterstitialCallback
import com.jalnoren.plugins.pao.DebugSystemPao
import com.jalnoren.utils.CountryUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.ManifestUtil

class PluginAdcolony : BasePlugin(), IInterstitial {

    /**
     * Holds at most one ad: it is set on a filled request and cleared by show or when that same
     * instance expires.
     */
    private var mInterstitialAd: AdColonyInterstitial? = null

    override fun init(
        callback: IInterstitialCallback?,
        adFormat: String?, appId: String?, adUnitId: String?
    ) {

        // Any other format fails at once, before any id is read or the SDK is configured.
        if (!TextUtils.equals(adFormat, "2")) {

            callback?.loadFailure("Adcolony_" + adUnitId, "无对应广告类型:$adFormat")
            addSdkInitLog("失败，无对应广告类型:$adFormat")
            return
        }

        var mAppId = appId
        var mAdUnitId = adUnitId

        // 获取id和应用的AdUnitId
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAdUnitId)) {

            // Both ids are replaced together, so an app id passed with an empty unit id is
            // discarded in favour of the manifest pair.
            mAppId = manifestAppId
            mAdUnitId = manifestAdUnitId
        }

        // 判断是否获取到
        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mAdUnitId)) {

            // Failures are tagged "Adcolony_" plus the unit id, while success, click, show and
            // close callbacks use TAG alone.
            callback?.loadFailure("Adcolony_" + mAdUnitId, "key为空")
            addSdkInitLog("失败，key为空")
            return
        }

        // 初始化
        configureSdk(mAppId!!, mAdUnitId!!)

        // 创建监听
        val listener: AdColonyInterstitialListener = object : AdColonyInterstitialListener() {
            override fun onClicked(interstitial: AdColonyInterstitial?) {
                super.onClicked(interstitial)
                LogUtil.i(TAG, "onClicked")

                // mAdUnitId is captured from this init call, so every callback reports the unit id
                // actually requested, whether it came from the arguments or the manifest.
                callback?.sendClickCb(TAG, mAdUnitId)
            }

            override fun onClosed(interstitial: AdColonyInterstitial?) {
                super.onClosed(interstitial)
                LogUtil.i(TAG, "onClosed")

                callback?.sendCloseCb(TAG, mAdUnitId)
            }

            override fun onExpiring(interstitial: AdColonyInterstitial?) {
                super.onExpiring(interstitial)
                LogUtil.i(TAG, "onExpiring")
                // An expired ad can no longer be shown, so it is dropped.
                if (mInterstitialAd === interstitial) mInterstitialAd = null
            }

            override fun onOpened(interstitial: AdColonyInterstitial?) {
                super.onOpened(interstitial)
                LogUtil.i(TAG, "onOpened")

                callback?.sendShowCb(TAG, mAdUnitId)
            }

            // Unlike the other overrides this one does not call super; a null ad is reported the
            // same way as an unfilled request.
            override fun onRequestFilled(interstitial: AdColonyInterstitial?) {
                LogUtil.i(TAG, "onRequestFilled")
                if (interstitial != null) {
                    mInterstitialAd = interstitial
                    callback?.loadSuccess(TAG, mAdUnitId)
                    addSdkInitLog("成功")
                } else {
                    callback?.loadFailure("Adcolony_" + mAdUnitId, "NoAd")

                    addSdkInitLog("失败，NoAd")
                }
            }

            override fun onRequestNotFilled(zone: AdColonyZone?) {
                super.onRequestNotFilled(zone)
                LogUtil.i(TAG, "onRequestNotFilled")

                callback?.loadFailure("Adcolony_" + mAdUnitId, "NoAd")
                addSdkInitLog("失败，NoAd")
            }
        }

        // 请求广告
        AdColony.requestInterstitial(mAdUnitId, listener)
    }

    /**
     * The adUnitId argument is ignored; the result depends only on whether an ad is held.
     */
    override fun isLoaded(adUnitId: String?): Boolean {
        return mInterstitialAd != null
    }

    override fun show(adUnitId: String?) {

        mInterstitialAd?.show()
        // Cleared even when nothing was held, so a second show without a new init does nothing.
        mInterstitialAd = null
    }

    /**
     * 配置参数
     *
     * @param appId
     * @param adUnitId
     */
    private fun configureSdk(appId: String, adUnitId: String) {
        // Outside the regions CountryUtil selects, the SDK is configured without app options.
        if (CountryUtil.isEuropeOrUS()) {
            val appOptions =
                AdColonyAppOptions().setGDPRConsentString("0")
                    .setGDPRRequired(true)

            AdColony.configure(App.get(), appOptions, appId, adUnitId)
        } else {
            AdColony.configure(App.get(), appId, adUnitId)
        }
    }

    /**
     * Read on each access, and used only when init received an empty app or unit id.
     */
    private val manifestAdUnitId: String
        /**
         * 获取应用 Ad Unit ID
         */
        get() = ManifestUtil.getValueWithSubString("A63")

    private val manifestAppId: String
        /**
         * 获取应用 ID
         */
        get() = ManifestUtil.getValueWithSubString("A62")

    /**
     * Sends each init outcome to the debug log under TAG, with a fixed version string.
     */
    fun addSdkInitLog(status: String) {
        DebugSystemPao.sendSDKLog(TAG, "4.1.0", status)
    }

    companion object {
        const val TAG: String = "Adcolony"
    }
}
