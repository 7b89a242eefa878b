/*
 * Checks whether an IronSource banner config can be used, which needs only an app id. A missing id
 * is read through readAppId, and a valid id is written back into the config item. getSdkClassNames
 * gives the IronSource SDK class that the adapter names.
 */
package com.jalnoren.plugin.bannermanager.adapter

import android.text.TextUtils
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.plugin.bannermanager.core.AdvertiserAdapter

/**
 * 横幅广告供应商-IronSource
 *
 */
class IronSourceBannerAdapter(adConfigItemBean: AdConfigItemBean) : AdvertiserAdapter("IronSource",adConfigItemBean) {


    private fun readAppId():String{
        return ""
    }

    override fun hasValidParams(): Boolean {
        var appId = adConfigItem.adAppId
        if (TextUtils.isEmpty(appId)){
            appId = readAppId()
        }

        if (TextUtils.isEmpty(appId)){
            return false
        }

        // Writes the id back so later readers of adConfigItem see the value that was checked.
        adConfigItem.adAppId = appId
        return true
    }

    override fun getSdkClassNames(): Array<String> {
        return arrayOf("com.ironsource.mediationsdk.IronSource")
    }
}
