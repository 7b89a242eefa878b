package com.jalnoren.plugins.pao

import com.jalnoren.plugins.interfaces.IGooglePlayPurchases

/**
 * 插件"GooglePlayPurchases"；不在本程序中时未付费
 */
object GooglePlayPurchasesPao {

    private fun getPlugin(): IGooglePlayPurchases? = BasePao.getPlugin("GooglePlayPurchases") as IGooglePlayPurchases?

    fun pay(productId: String?) {
        // Without the plugin the purchase request is dropped.
        getPlugin()?.pay(productId)
    }

    /** 是否已购买去广告 */
    fun isAllow(): Boolean = getPlugin()?.isAllow() ?: false

    fun restorePurchase() {
        // The restore is skipped when the plugin is absent.
        getPlugin()?.restorePurchase()
    }

    fun getSkuDetails(skuList: List<String>?) {
        getPlugin()?.getSkuDetails(skuList)
    }

    /**
     * Without the plugin no product counts as paid, the same as isAllow.
     */
    fun checkIsPaid(productId: String?): Boolean = getPlugin()?.checkIsPaid(productId) ?: false
}
