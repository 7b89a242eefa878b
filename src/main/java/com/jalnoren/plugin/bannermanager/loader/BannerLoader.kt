/*
 * Routes a native ad request to the plugin named for the config's advertiserType. When no usable
 * plugin exists, it reports the failure to the listener synchronously.
 */
package com.jalnoren.plugin.bannermanager.loader

import android.text.TextUtils
import com.jalnoren.ad.NativeAdListener
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugins.interfaces.IBannerV2
import com.jalnoren.utils.PluginUtil

/**
 * Description：Banner 广告加载工具，根据配置信息加载相应插件的信息流广告。
 */
object BannerLoader {

    /**
     * 加载广告
     */
    fun loadAd(configItem: AdConfigItemBean, listener: NativeAdListener) {
        val adType = configItem.advertiserType
        val pluginName = resolvePluginName(adType)

        // Unsupported types fail at once, before any plugin lookup.
        if (TextUtils.isEmpty(pluginName)) {
            listener.onAdLoadFail("adType is`t supported")
            return
        }

        // A lookup error, or a plugin that is not an IBannerV2 (the cast throws), is caught and
        // treated as absent.
        val plugin = try {
            PluginUtil.getPluginWithoutCheck(pluginName) as IBannerV2?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // When plugin is null, the request is skipped and the elvis branch reports the failure.
        plugin?.makeNativeAdRequest(configItem, listener) ?: listener.onAdLoadFail("plugin is empty")
    }

    /**
     * 根据广告商类型取对应的插件名，不支持时返回空字符串。
     */
    private fun resolvePluginName(adType: String): String {
        // Advertiser codes not listed fall through to an empty name.
        return when (adType) {
            "24" -> "TopOn"
            "2" -> "BaiduMobAds"
            "13" -> "Gdt"
            "11" -> "OppoNativeBanner"
            "14" -> "VivoAd"
            "99" -> "CustomBanner"
            "15" -> "ToutiaoAd"
            else -> ""
        }
    }
}
