/*
 * Supplies AdMob banners to the presenter base class. requestAd starts the Google Mobile Ads SDK
 * with the configured app id. createBanner builds an AdMobBanner wired to the inherited adListener
 * and keeps it in banner. getBanner returns that view until onBannerShown drops the reference.
 */
package com.jalnoren.plugin.bannermanager.adapter2

import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.plugin.bannermanager.core.AdvertiserAdapter
import com.jalnoren.plugin.bannermanager.core.AdvertiserPresenter
import com.jalnoren.plugin.bannermanager.view.AdMobBanner
import com.google.android.gms.ads.MobileAds

internal class AdMobBannerPresenter(

    /**
     * 适配器信息
     */
    adapter: AdvertiserAdapter

) : AdvertiserPresenter(adapter) {

    /**
     * 总广告
     */
    private var banner: BaseBanner? = null

    override val debugAdUnitId: String
        get() = "ca-app-pub-3940256099942544/6300978111"

    override fun onBannerShown() {
        banner = null
    }

    override fun getBanner(): BaseBanner? {
        return banner
    }

    override fun requestAd() {
        try {
            // A failed SDK start is printed and swallowed, so requestAd never throws and
            // createBanner can still be called afterwards.
            MobileAds.initialize(App.get(), adapter.adConfigItem.adAppId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createBanner(): BaseBanner {
        banner = AdMobBanner(
            App.get(),
            adapter.adConfigItem.adUnitId,
            adapter.tag,
            adListener
        )
        // The non-null assertion holds because banner was assigned a new AdMobBanner just above.
        return banner!!
    }

}
