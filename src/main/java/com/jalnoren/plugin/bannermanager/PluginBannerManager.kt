/*
 * Banner ad plugin that hands out banner views and passes ad config on to BannerManager. onCreate
 * adds a debug command page, but only when the debug config is open. That page has buttons that
 * add or remove a banner on the main activity through AdManagerPao. The view factory builds a
 * banner from a config item, or asks BannerManager for a ready view when no config is given.
 */
package com.jalnoren.plugin.bannermanager

import android.view.View
import com.jalnoren.app.App
import com.jalnoren.base.BasePlugin
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.debug.CommandGroup
import com.jalnoren.debug.CommandPage
import com.jalnoren.debug.command.ButtonCommand
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.bannermanager.analytics.BannerManager
import com.jalnoren.plugin.bannermanager.banner.NativeBannerView
import com.jalnoren.plugins.interfaces.IBannerManager
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.DebugSystemPao

/**
 * 广告-横幅插件
 */
class PluginBannerManager : BasePlugin(), IBannerManager {
    companion object {
        const val TAG = "PluginBannerManager"
    }

    override fun onCreate() {
        super.onCreate()
        initDebugPage()
    }

    private fun initDebugPage() {
        // Without debug mode, no command page is added.
        if (!App.getDebugConfig().isOpenDebug()) {
            return
        } else {
            val builder = CommandPage.Builder("Banner管理")
            builder.addCommandGroup(createDebugGroup())
            DebugSystemPao.addCommandPage(builder.build())
        }
    }

    private fun createDebugGroup(): CommandGroup = BannerCommandGroup()


    /**
     * Delegates to BannerManager and may return null.
     */
    override fun createBannerView(): View? = BannerManager.getBannerView()


    override fun createBannerView(
        adItemBean: AdConfigItemBean,
        iBannerCallback: IBannerCallback
    ): View? {
        var banner: View? = null
        // Only bannerType 1 gives a NativeBannerView; any other type returns null to the caller.
        when (adItemBean.bannerType) {
            // Native类型
            1 -> {
                banner = NativeBannerView(App.get(), adItemBean, iBannerCallback)
            }
        }

        return banner
    }

    override fun initAd(adConfigItemList: List<AdConfigItemBean>?) {
        // Passes the list on unchanged, including a null list.
        BannerManager.loadConfigs(adConfigItemList)
    }

    class BannerCommandGroup : CommandGroup() {
        override fun initData() {
            // 添加banner
            addCommand(ButtonCommand("添加Banner",
                    View.OnClickListener {
                        AdManagerPao.addBanner(App.get().mainActivity)
                    }
            ))
            addCommand(ButtonCommand("移除Banner",
                    View.OnClickListener {
                        AdManagerPao.removeBanner(App.get().mainActivity)
                    }
            ))
        }
    }

}
