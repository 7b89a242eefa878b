/*
 * Checks whether an Admob banner config can be used. hasValidParams takes the app and unit ids
 * from the config item. If either is missing, it reads both from the manifest and writes the valid
 * pair back into the item. getSdkClassNames gives the Google Mobile Ads class that the adapter
 * names.
 */
package com.jalnoren.plugin.bannermanager.adapter

import android.text.TextUtils
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.bannermanager.core.AdvertiserAdapter
import com.jalnoren.utils.ManifestUtil

class AdmobBannerAdapter(adConfigItemBean: AdConfigItemBean) :
    AdvertiserAdapter("Admob", adConfigItemBean) {

    private fun readAppId(): String {
        return ManifestUtil.getValueWithSubString("A18")
    }

    private fun readBannerId(): String {
        return ManifestUtil.getValueWithSubString("A19")
    }

    override fun hasValidParams(): Boolean {
        var appId: String? = adConfigItem.adAppId
        var bannerId: String? = adConfigItem.adUnitId

        // If only one id is missing, both are replaced with the manifest values, including the one
        // that was present.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(bannerId)) {
            appId = readAppId()
            bannerId = readBannerId()
        }

        // The item is only changed when both ids are non-empty.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(bannerId)) {
            adConfigItem.adAppId = appId
            adConfigItem.adUnitId = bannerId
            return true
        }

        return false
    }

    override fun getSdkClassNames(): Array<String> {
        return arrayOf("com.google.android.gms.ads.MobileAds")
    }
}
