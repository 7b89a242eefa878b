/*
 * Supplies IronSource banners to the presenter base class. requestAd initialises IronSource, and
 * createBanner builds an IronSourceBanner wired to the inherited adListener. The stored view is
 * handed out by getBanner until onBannerShown clears it.
 */
package com.jalnoren.plugin.bannermanager.adapter2

import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.plugin.bannermanager.core.AdvertiserAdapter
import com.jalnoren.plugin.bannermanager.core.AdvertiserPresenter
import com.jalnoren.plugin.bannermanager.view.IronSourceBanner
import com.ironsource.mediationsdk.IronSource

internal class IronSourceBannerPresenter(

    /**
     * 适配器信息
     */
    adapter: AdvertiserAdapter

) : AdvertiserPresenter(adapter) {

    /**
     * 总广告
     */
    private var banner: BaseBanner? = null

    override fun onBannerShown() {
        banner = null
    }

    override fun getBanner(): BaseBanner? {
        return banner
    }

    override fun requestAd() {
        try {
            // Initialisation uses the main activity rather than the application, and requests only
            // the BANNER ad unit; any exception is printed and dropped.
            IronSource.init(
                App.get().mainActivity,
                adapter.adConfigItem.adAppId,
                IronSource.AD_UNIT.BANNER
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createBanner(): BaseBanner {
        banner = IronSourceBanner(
            App.get(),
            adapter.adConfigItem.adUnitId,
            adapter.tag,
            adListener
        )
        // Safe to assert because banner was set on the previous statement.
        return banner!!
    }

}
