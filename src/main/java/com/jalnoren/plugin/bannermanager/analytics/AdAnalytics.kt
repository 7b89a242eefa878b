/*
 * Reports ad events to two analytics back ends, UmengAnalytics and AiolosAnalytics, so every track
 * method sends the same event id and name to both. Click and exposure tracking add a second,
 * page-level event when the activity name contains "WebViewActivity" and the ad name ends with a
 * B1 or B2 banner suffix. Event ids are fixed constants held on the object, and getPlatformName is
 * a separate lookup from an ad type string to a platform label.
 */
package com.jalnoren.plugin.bannermanager.analytics

import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.LogUtil

/**
 * Desc:广告上报类
 */
object AdAnalytics {

    /**
     * 通用事件id
     */
    val genericEventId: String = "c739207825eb4dc19463f5a2008a1fc5"

    /**
     * 带参数事件id
     */
    val mapEventId: String = "e8eb0cbddd834d24b56f55bcc3788273"

    /**
     * 广告曝光事件id
     */
    val exposureEventId: String = "02e47f8cce6f48cfb19ab98f1c46d538"

    /**
     * 广告点击事件id
     */
    val clickEventId: String = "49186dd119ff44668fd9300988dd95db"

    /**
     * 活动页面广告曝光事件id
     */
    val bannerExposureEventId: String = "e3843365-62ca-44e5-a2f7-56c1efacabde"

    /**
     * 活动页面广告点击事件id
     */
    val bannerClickEventId: String = "457820ae-0a37-4df5-ba2e-9449b5a60968"

    /**
     * 发送广告点击事件
     */
    fun trackAdClick(name: String, activityName: String) {
        // Both calls use clickEventId, so the click is counted once per back end whatever the page
        // is; the banner event below is an extra record, not a replacement.
        UmengAnalytics.get().sendEvent(clickEventId, name)
        AiolosAnalytics.get().recordEvent(clickEventId, name)
        if (activityName.contains("WebViewActivity")) {
            LogUtil.e("===UmUtil====", "===活动页面广告点击,传递参数为：" + name)
            // The suffix checks are case-sensitive; e.g. name "homeBannerB1" from
            // "x.WebViewActivity" sends clickEventId with "homeBannerB1" plus bannerClickEventId
            // with "Banner1", while a name with neither suffix sends only the first event.
            if (name.endsWith("BannerB1")) {
                UmengAnalytics.get().sendEvent(bannerClickEventId, "Banner1")
                AiolosAnalytics.get().recordEvent(bannerClickEventId, "Banner1")
            } else if (name.endsWith("BannerB2")) {
                UmengAnalytics.get().sendEvent(bannerClickEventId, "Banner2")
                AiolosAnalytics.get().recordEvent(bannerClickEventId, "Banner2")
            }
        }
    }

    /**
     * 发送参数事件
     */
    fun trackEventWithParams(name: String, value: String?) {
        // A null or empty value drops the whole event, so neither back end receives the name on
        // its own.
        if (TextUtils.isEmpty(value)) {
            return
        }
        UmengAnalytics.get().sendEventWithMapData(mapEventId, name, value)
        AiolosAnalytics.get().recordEvent(mapEventId, name, value)
    }

    /**
     * 发送不带参数事件
     */
    fun trackEvent(name: String) {
        UmengAnalytics.get().sendEvent(genericEventId, name)
        AiolosAnalytics.get().recordEvent(genericEventId, name)
    }

    /**
     * 发送广告曝光事件
     */
    fun trackAdExposure(name: String, activityName: String) {
        UmengAnalytics.get().sendEvent(exposureEventId, name)
        AiolosAnalytics.get().recordEvent(exposureEventId, name)
        if (activityName.contains("WebViewActivity")) {
            LogUtil.e("===UmUtil====", "===活动页面广告曝光,传递参数为：" + name)
            // Same suffix mapping as trackAdClick, but reported under bannerExposureEventId.
            if (name.endsWith("BannerB1")) {
                UmengAnalytics.get().sendEvent(bannerExposureEventId, "Banner1")
                AiolosAnalytics.get().recordEvent(bannerExposureEventId, "Banner1")
            } else if (name.endsWith("BannerB2")) {
                UmengAnalytics.get().sendEvent(bannerExposureEventId, "Banner2")
                AiolosAnalytics.get().recordEvent(bannerExposureEventId, "Banner2")
            }
        }
    }

    /**
     * 根据广告类型获取平台名称
     */
    fun getPlatformName(type: String): String {
        // Exact string match only: "2" gives "Baidu", "24" gives "Topon", and anything else,
        // including padded or unknown values, gives "Other".
        return when (type) {
            "2" -> "Baidu"
            "24" -> "Topon"
            else -> "Other"
        }
    }

}
