/*
 * Creates the AdReportService from ApiManager's string instance on first use and returns that same
 * instance afterwards. The second null check inside the lock keeps two racing threads from
 * creating it twice.
 */
package com.jalnoren.plugin.babybusinterstitial.api

import com.jalnoren.utils.downloadutils.ApiManager

/**
 * Desc: 插屏广告 API 提供者
 */
object InterstitialApiProvider {

    private var api: AdReportService? = null

    /**
     * 获取 API 实例
     */
    fun api(): AdReportService {
        if (null == api) {
            synchronized(InterstitialApiProvider::class.java) {
                if (null == api) {
                    api = ApiManager.getStringInstance()
                        .create(AdReportService::class.java)
                }
            }
        }
        return api!!
    }
}
