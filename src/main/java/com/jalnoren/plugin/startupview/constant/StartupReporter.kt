/*
 * Sends Umeng analytics events for the startup ad, reading the current ad from StartupAdManager
 * and the network and market state from utility classes. reportAdEvent is the main entry: it stops
 * when there is no current ad, sends a show or click event, and on display only also sends push,
 * Aiolos, exposure and default-ad open events. reportNetworkStatus and reportOpenType are separate
 * entry points that build their own labels. Where an event has market and normal variants,
 * BusinessMarketUtil.checkDownloadMarket picks which id is used.
 */
package com.jalnoren.plugin.startupview.constant

import com.jalnoren.aiolos.Aiolos
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.managers.AppAdManager
import com.jalnoren.managers.DeviceInfoManager
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugin.startupview.adstate.StartupAdManager
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.NetUtil

/**
 * 开屏统计上报工具
 */
object StartupReporter {
    private const val marketShowEventId = "6A78B6C861B96977AF76380EF01B7583"
    private const val defaultAdOpenEventId = "2FC9476BFA62A16B52704E7D581EFE96"
    private const val marketClickEventId = "0A16C028B3A8119A11C0A31FA01E959B"

    private const val networkStatusEventId = "1EA67A5C5EF170FCD61A836A33586831"
    private const val normalShowEventId = "be020d6b708e4574ade12ccdad3e3d21"
    private const val normalClickEventId = "488cada247f640ce814cf72f51e115ff"
    private const val openTypeShowEventId = "F1CF6AE55C343D469D3158E63701FFED"
    private const val openTypeClickEventId = "1FD7C4302E61FF600854C46B6B803CA1"

    const val eventIdSpareA = "418e3b49b3ba493dae094fa0d55e434c"

    const val eventIdSpareB = "0a61410f0f0e482192367048c552944d"

    const val eventIdSpareC = "46c09d3456634dc7b271e13888773c74"

    const val eventIdSpareD = "b166bb0133864069b0e59fced80d472b"

    const val eventIdSpareE = "D5DF1AE929D342BF75BA5DE593AE1624"

    const val eventIdSpareF = "17cf83c05dcc47de92c4d1bac5a9b25f"

    const val eventIdSpareG = "CEBB467BBF3665B9C0884C96883893B8"

    const val eventIdSpareH = "22862B4BB7CB9A61EA7E4CAFA57E849A"

    const val eventIdSpareI = "bf7f6864520a4e2aa3fd375f219de6d4"

    const val eventIdSpareJ = "05e70cec994746888e18121f89f4ae91"

    const val eventIdSpareK = "1AB17F2743BC86FA7DD09E56A7D1590B"

    const val eventIdSpareL = "b3b04d4765464b348d552580483853b4"

    const val eventIdSpareM = "1968682b7a144dc8a3c93d43451f22a8"

    const val eventIdSpareN = "d716026a67684c4895e7ff0db8917512"

    /**
     * 网络状态上报
     */
    fun reportNetworkStatus() {
        // The label joins the market flag and the network type with an underscore, so a
        // download-market build on mobile data yields "跳转渠道_数据网络". Wi-Fi is checked first, so an
        // active Wi-Fi connection wins over traffic.
        val event = buildString {
            append(if (BusinessMarketUtil.checkDownloadMarket()) "跳转渠道" else "非跳转渠道")
            append("_")
            append(
                when {
                    NetUtil.isWiFiActive() -> "WIFI"
                    NetUtil.isUseTraffic() -> "数据网络"
                    else -> "无网络"
                }
            )
        }

        // Only the first matching case is used, so a device without Wi-Fi reports "无wifi" even
        // when the media switch is also off.
        val reason = when {
            !NetUtil.isWiFiActive() -> "无wifi"
            !AdManagerPao.isMediaStartUpOpen() || StartupAdManager.isF3Enabled -> "关闭自媒体开关"
            !StartupAdManager.hasAd -> "无数据且默认图装完"
            else -> "未知错误"
        }

        UmengAnalytics.get().sendEventWithMap(networkStatusEventId, event, reason)
    }

    /**
     * 上报当前开屏广告的事件
     */
    fun reportAdEvent(isClick: Boolean) {
        // With no current ad nothing is reported at all, including the base event.
        val currentAd = StartupAdManager.currentAd ?: return

        // 基础事件上报（展示时用展示事件，点击时用点击事件）
        sendAdShowEvent(currentAd, !isClick)

        // The false branch is the display path (the view reports with false, a click with true).
        // Push, Aiolos, exposure and default-ad reports are only sent on display.
        if (!isClick) {
            // 推送类型的广告
            if (currentAd.mediaType == "5") {
                UmengAnalytics.get().sendEvent("2fc7a3dadef04b5b8cf1c0a304958401", currentAd.pushId)
            }

            // Aiolos事件
            Aiolos.getInstance().recordEvent("A4EE55F3-5AED-0F75-5DC5-86C7A5FA91F3", currentAd.appKey)

            // 非默认广告上报曝光
            if (!BusinessAdUtil.isDefaultAd(currentAd.adType)) {
                // The exposure report carries the ad's oid and is skipped for default ads.
                AppAdManager.get().sendAiolos4OidDataWithExposure("1", currentAd.oid)
            }

            // 默认广告打开事件
            reportDefaultAdOpen(currentAd)
        }
    }

    /**
     * 发送基础广告事件，事件ID取决于渠道
     */
    private fun sendAdShowEvent(bean: ADMediaBean, isShow: Boolean) {
        // The value sent with the label is the appKey for default ads and the adID for every other
        // ad.
        val eventId = if (BusinessAdUtil.isDefaultAd(bean.adType)) {
            bean.appKey
        } else {
            bean.adID
        }
        // Cases are tried in order: the two age checks look only at mediaType, the default check
        // looks at adType, and an ad matching none of them is labelled "未知错误".
        val event = when {
            BusinessAdUtil.isAllAgeSelfAd(bean.mediaType) -> "通龄"
            BusinessAdUtil.isOneAgeSelfAd(bean.mediaType) -> BusinessAdUtil.getStrFromMediaAge(bean.mediaAge)
            BusinessAdUtil.isDefaultAd(bean.adType) -> "默认图"
            else -> "未知错误"
        }
        // Two flags give four ids: isShow chooses show or click, and the market check chooses the
        // market or normal variant, e.g. a click in a download-market build uses
        // marketClickEventId.
        val eventIdToUse = if (isShow) {
            if (BusinessMarketUtil.checkDownloadMarket()) marketShowEventId else normalShowEventId
        } else {
            if (BusinessMarketUtil.checkDownloadMarket()) marketClickEventId else normalClickEventId
        }
        UmengAnalytics.get().sendEventWithMap(eventIdToUse, event, eventId)
    }

    /**
     * 默认图展示时上报网络状态与设备信息
     */
    private fun reportDefaultAdOpen(bean: ADMediaBean) {
        // Only default ads are reported; other ads return without sending anything.
        if (BusinessAdUtil.isDefaultAd(bean.adType)) {
            // The network string and the device info string are joined with an underscore to form
            // the event value.
            val netWorkState = NetUtil.getNetString() + "_" + DeviceInfoManager.get().isOnlyOneJalnorenAppStr()

            UmengAnalytics.get().sendEventWithMap(defaultAdOpenEventId, "开屏", netWorkState)
        }
    }

    /**
     * 打开方式事件上报
     *
     * @param isClick 是否点击
     */
    fun reportOpenType(isClick: Boolean) {
        val bean = StartupAdManager.currentAd ?: return

        // A click is skipped when openType is "0"; a show is always reported whatever its
        // openType.
        if (!(isClick && bean.openType == "0")) {
            val eventId: String = if (isClick) openTypeClickEventId else openTypeShowEventId
            UmengAnalytics.get().sendEventWithMap(
                eventId,
                BusinessAdUtil.getOpenTypeString(bean.openType), bean.adID, true
            )
        }
    }
}
