/*
 * Holds one loaded startup item in currentAd, which loadAdData fills from the international or the
 * domestic source, and which every state property, bitmap getter, show-time record and click
 * handler reads. A click enters onAdClick, which debounces and then splits into the ad path
 * (handleAdClick: recommend flow, parent-verification prompt, or direct open action) and the
 * non-ad path (reportClick: analytics, then the recommend flow). The recommend flow stores a built
 * OpenAppBean in pendingOpenApp before openMarketOrApp hands it to MarketUtil. markParentVerified
 * sets parentVerified and reruns the open action. loadAdData must have produced an ad before
 * openMarketOrApp or the event builders run, since they dereference currentAd with !!.
 */
package com.jalnoren.plugin.startupview.adstate

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.bean.AnalysisBean
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.bean.ShowVerifyInfoBean
import com.jalnoren.managers.AppAdManager
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.constant.AlignConstants
import com.jalnoren.plugin.startupview.constant.StartupReporter
import com.jalnoren.plugins.pao.BBAdSystemPao
import com.jalnoren.plugins.pao.GoogleAdPao
import com.jalnoren.plugins.pao.VerifyPao
import com.jalnoren.umeng.UmengAnalytics
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.TimeUtil
import com.jalnoren.utils.UIUtil
import com.google.gson.Gson
import jonathanfinerty.once.Once
import java.util.concurrent.TimeUnit

/**
 * 开屏广告 / 推荐管理器。
 *
 * 管理广告状态判定、广告点击处理、广告推荐等业务。
 */
object StartupAdManager {

    private const val TAG = "PluginStartupView"

    /** 防重复点击的 Once 标记 Key */
    private const val ONCE_CLICK_KEY = "ONCE_PLUGIN_STARTUPRE_CLICK"

    /** METADATA 中 F3 开关的 Key */
    private const val F3_METADATA_KEY = "F3"

    /** 当前加载的广告数据 */
    @JvmStatic
    var currentAd: ADMediaBean? = null
        /**
         * Only this object assigns currentAd; outside callers can read it but never replace it.
         */
        private set

    /** 待打开的应用信息（广告推荐跳转用） */
    private var pendingOpenApp: OpenAppBean? = null

    /** 家长验证是否已完成 */
    private var parentVerified = false

    // ── 广告状态判定 ──

    /**
     * 当前数据是否为广告。
     */
    @JvmStatic
    val isAd: Boolean
        get() = BusinessAdUtil.isAd(currentAd?.adType)

    /**
     * 当前数据是否为第三方广告。
     */
    @JvmStatic
    val isThirdAd: Boolean
        get() = BusinessAdUtil.isThirdAd(currentAd?.adType)

    /**
     * 是否为国际化渠道。
     */
    @JvmStatic
    val isInternationalChannel: Boolean
        get() = "A023_SDK" == App.get().channel
                || ApkUtil.isDomesticChannelInternationalApp()
                || ApkUtil.isInternationalApp()

    /**
     * 是否为广告类型，否则看 WiFi 是否可用。
     */
    @JvmStatic
    val isAdOrWifiAvailable: Boolean
        get() = ("ad" == currentAd?.adType
                || "thirdad" == currentAd?.adType)
                || NetUtil.isWiFiActive()

    /**
     * 首发且不是国内渠道的国际版。
     */
    @JvmStatic
    val isFirstPublishNonDomestic: Boolean
        get() = ApkUtil.isFirstPublish() && !ApkUtil.isDomesticChannelInternationalApp()

    // ── 广告数据 ──

    /**
     * 获取广告图 Bitmap。
     */
    @JvmStatic
    val adBitmap: Bitmap?
        get() {
            // With no loaded ad the getter returns null without touching the bitmap helpers.
            val ad = currentAd ?: return null
            // For default ad types localImagePath is read as an asset path; every other type reads
            // it through getBitmapFromPath.
            return if (BusinessAdUtil.isDefaultAd(ad.adType)) {
                BitmapUtil.getBitmapFromAssets(ad.localImagePath)
            } else {
                BitmapUtil.getBitmapFromPath(ad.localImagePath)
            }
        }

    /**
     * 读取 METADATA 中的 F3 开关。
     */
    @JvmStatic
    val isF3Enabled: Boolean
        get() = App.get().METADATA.getBoolean(F3_METADATA_KEY, false)

    /**
     * 标记家长验证已完成，并触发打开动作。
     */
    @JvmStatic
    fun markParentVerified() {
        // The flag is set before the open action, so a later handleAdClick passes the verification
        // branch without prompting again.
        parentVerified = true
        performOpenAction()
    }

    /**
     * 获取版权信息文本。
     */
    @JvmStatic
    val copyright: String
        get() {
            var year = TimeUtil.getNowYear()
            if (year < 2018) {
                year += 1
            }
            val isLY = ApkUtil.isLY()
            val resId = if (isLY) R.string.copyright_ly else R.string.copyright
            // The chosen string resource is used as a format pattern with the year as its only
            // argument.
            return String.format(UIUtil.getString(resId), year)
        }

    /**
     * 是否需要显示「广告」角标。
     */
    @JvmStatic
    fun isShowMark(): Boolean = "1" == currentAd?.showMark

    /**
     * 是否已加载广告数据。
     */
    @JvmStatic
    val hasAd: Boolean
        get() = currentAd != null

    // ── 广告加载与展示 ──

    /**
     * 加载广告数据，取第一条。
     */
    @JvmStatic
    fun loadAdData() {
        // Cleared first so an empty or unparsable-to-empty result leaves no ad from an earlier
        // load, and hasAd reports false.
        currentAd = null
        // International builds read from GoogleAdPao, all others from BBAdSystemPao, both queried
        // with "1".
        val data = if (ApkUtil.isInternationalApp()) {
            GoogleAdPao.getADData("1")
        } else {
            BBAdSystemPao.getADData("1")
        }
        LogUtil.i(TAG, "getdata: $data")

        // TextUtils.isEmpty is true for null or "", and in either case currentAd stays null.
        if (!TextUtils.isEmpty(data)) {
            var json = data
            // 单个对象时包成数组
            if (json.startsWith("{")) {
                json = "[$json]"
            }
            val gson = Gson()
            // For example, a single object "{...}" arrives here as "[{...}]" and parses to a
            // one-element list; malformed JSON makes Gson throw out of this method.
            val list = gson.fromJson<List<ADMediaBean>>(json, AdMediaListToken().type)
            // Only the first element is kept; an empty array "[]" leaves currentAd null.
            if (list != null && list.isNotEmpty()) {
                currentAd = list[0]
            }
        }
    }

    /**
     * 记录广告展示时间。
     */
    @JvmStatic
    fun recordShowTime() {
        // Without an ad nothing is written; otherwise the key prefixes ident, so ident "42" is
        // recorded under "selfad_1_42".
        val ad = currentAd ?: return
        BBAdSystemPao.writeShowTime(
            "selfad_1_" + ad.ident,
            ad.updateTime,
            ad.showNum,
            ad.mediaType
        )
    }

    // ── logo ──

    /**
     * 获取居中或左对齐的 logo Bitmap。
     */
    @JvmStatic
    fun getLogoBitmap(context: Context, align: String?): Bitmap? {
        // Any align other than CENTER_ALIGN, null included, picks the left logo, giving the asset
        // path "res/img/f2_logo_left.png".
        val isCenter = AlignConstants.CENTER_ALIGN == align
        val path = "res/img/f2_logo_" +
                (if (isCenter) "center" else "left") + ".png"
        return BitmapUtil.getBitmapFromAssets(context, path)
    }

    // ── 广告点击 ──

    /**
     * 广告点击事件处理。
     */
    @JvmStatic
    fun onAdClick() {
        // A click within one second of the last marked one is dropped; two taps 0.5 s apart run
        // once. The mark is set before the null check, so a tap with no ad still starts the
        // window.
        if (Once.beenDone(TimeUnit.SECONDS, 1, ONCE_CLICK_KEY)) return
        Once.markDone(ONCE_CLICK_KEY)
        LogUtil.e(TAG, "click")

        if (currentAd == null) return

        // Ad types go to handleAdClick; third-party ads that are not ad types do nothing here;
        // everything else is treated as a self recommendation and goes to reportClick.
        if (isAd) {
            handleAdClick()
        } else if (!isThirdAd) {
            reportClick()
        }
    }

    private fun handleAdClick() {
        StartupReporter.reportOpenType(true)
        val ad = currentAd ?: return

        // openType "1" takes the recommend flow even when verification is required; otherwise a
        // required but unfinished verification shows the prompt and stops, leaving
        // markParentVerified to run the open action; only openTypes accepted by
        // isHaveToParentVerifyAction open directly, and others do nothing.
        if ("1" == ad.openType) {
            openRecommendFlow()
        } else if (BusinessAdUtil.isHaveToParentVerify(ad.isParentVerify) && !parentVerified) {
            VerifyPao.showVerify(1, 8101, "1")
        } else if (BusinessAdUtil.isHaveToParentVerifyAction(ad.openType)) {
            performOpenAction()
        }
    }

    private fun reportClick() {
        StartupReporter.reportAdEvent(true)
        // The pushId event is sent only for mediaType "5"; the appKey event is recorded on every
        // non-ad click.
        if ("5" == currentAd?.mediaType) {
            UmengAnalytics.get().sendEvent(
                "9aa286b3c8174e299db3c6a739effe7b",
                currentAd!!.pushId
            )
        }
        AiolosAnalytics.get().recordEvent(
            "EADB1E00-F54F-0A83-4C6E-4C1A400515AF",
            currentAd!!.appKey
        )
        // 非默认广告时上报点击
        if (!BusinessAdUtil.isDefaultAd(currentAd?.adType)) {
            AppAdManager.get().sendAiolos4OidDataWithClick("1", currentAd?.oid)
        }
        // After reporting, non-ad clicks follow the same recommend flow as ads with openType "1".
        openRecommendFlow()
    }

    /**
     * 执行家长验证后的打开动作。
     */
    private fun performOpenAction() {
        if (currentAd == null) return
        val ad = currentAd ?: return

        // Passes the ad's openType, appLink, adID and isSystemBrowser to AppAdManager with "1" and
        // an empty final argument.
        AppAdManager.get().doActionWithParentVerified(
            "1", ad.openType, ad.appLink, ad.adID,
            ad.isSystemBrowser, ""
        )
    }

    // ── 广告推荐跳转 ──

    private fun openRecommendFlow() {
        // The bean must be stored first because openMarketOrApp reads pendingOpenApp rather than
        // building its own.
        pendingOpenApp = buildOpenAppBean()
        openMarketOrApp(true)
    }

    /**
     * 打开推荐应用，非广告时先上报按钮统计。
     *
     * @param isFromStartHomeButton 为 false 时清除验证信息
     */
    @JvmStatic
    fun openMarketOrApp(isFromStartHomeButton: Boolean) {
        // Throws NullPointerException when no ad is loaded.
        val ad = currentAd!!
        if (!BusinessAdUtil.isAd(ad.adType)) {
            val appKey = ad.appKey
            var buttonText: String
            // The first matching state sets the label: installed gives "打开", downloaded gives
            // "安装", an available market gives "跳转渠道", otherwise "下载".
            if (ApkUtil.isInstalled(appKey)) {
                buttonText = "打开"
            } else if (ApkUtil.isDownloaded(appKey)) {
                buttonText = "安装"
            } else if (BusinessMarketUtil.checkDownloadMarket()) {
                buttonText = "跳转渠道"
            } else {
                buttonText = "下载"
            }
            // The two labels that need the network return early when offline, so neither the
            // statistics nor the open call happen; ad types skip this whole block.
            if ("跳转渠道" == buttonText || "下载" == buttonText) {
                if (!NetUtil.isNetActive()) {
                    return
                }
            }

            // 上报统计
            val data = HashMap<String, String>().apply {
                put(appKey, buttonText)
                if ("5" == currentAd?.mediaType) {
                    put("tcs", "自定义推荐_" + currentAd!!.pushId)
                }
            }
            AiolosAnalytics.get().startTrack("ZMT001", data)
            AiolosAnalytics.get().recordEvent(
                "4FC79383-302E-96AD-CAF6-848FEADB6468",
                buttonText
            )
        }

        // Passing false drops the verification info before opening; openRecommendFlow always
        // passes true, so only outside callers can clear it.
        if (!isFromStartHomeButton) {
            pendingOpenApp?.showVerifyInfoBean = null
        }

        MarketUtil.openRecommendApp(pendingOpenApp)
    }

    private fun buildOpenAppBean(): OpenAppBean {
        // With no ad the bean carries only the verification info; otherwise the event list is
        // chosen by ad type first, then mediaType "5", then the download default.
        val bean = OpenAppBean()
        val ad = currentAd
        if (ad != null) {
            bean.appKey = ad.appKey
            bean.appName = ad.appName
            bean.type = "1"
            bean.adType = ad.adType
            bean.url = ad.appLink
            bean.adId = ad.adID
            bean.adOpenMarketAnalysisKey = "b3b04d4765464b348d552580483853b4"

            if (BusinessAdUtil.isAd(ad.adType)) {
                bean.analysisBeanList = buildUmengDownloadEvents()
            } else if ("5" == currentAd?.mediaType) {
                bean.analysisBeanList = buildPushEvents()
            } else {
                bean.analysisBeanList = buildDownloadEvents()
            }
        }

        // Verification info is attached on every build, and openMarketOrApp decides whether it
        // survives.
        val verifyBean = ShowVerifyInfoBean().apply {
            verifyKind = 6
            requestCode = 8001
            verifyPlace = "开屏"
        }
        bean.showVerifyInfoBean = verifyBean
        return bean
    }

    /**
     * Yields eight entries: statuses 1 to 4 with apiTag "1", each with its own str1 key and the
     * adID in str2, then copies of those four with apiTag "3". Each copy is cloned after its
     * source was edited, so sixth carries status "2" and second's str1. If cloning fails, the list
     * keeps what was added so far, at least the first entry.
     */
    private fun buildUmengDownloadEvents(): List<AnalysisBean> {
        val list = ArrayList<AnalysisBean>()
        val first = AnalysisBean().apply {
            status = "1"
            apiTag = "1"
            str1 = "D5DF1AE929D342BF75BA5DE593AE1624"
            str2 = currentAd!!.adID
        }
        list.add(first)
        try {
            val second = first.clone() as AnalysisBean
            second.status = "2"
            second.str1 = "CEBB467BBF3665B9C0884C96883893B8"
            list.add(second)

            val third = first.clone() as AnalysisBean
            third.status = "3"
            third.str1 = "22862B4BB7CB9A61EA7E4CAFA57E849A"
            list.add(third)

            val fourth = first.clone() as AnalysisBean
            fourth.status = "4"
            fourth.str1 = "1AB17F2743BC86FA7DD09E56A7D1590B"
            list.add(fourth)

            val fifth = first.clone() as AnalysisBean
            fifth.apiTag = "3"
            list.add(fifth)

            val sixth = second.clone() as AnalysisBean
            sixth.apiTag = "3"
            list.add(sixth)

            val seventh = third.clone() as AnalysisBean
            seventh.apiTag = "3"
            list.add(seventh)

            val eighth = fourth.clone() as AnalysisBean
            eighth.apiTag = "3"
            list.add(eighth)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Yields four entries, statuses 1 to 4 with apiTag "2"; the clones inherit str2 and str3 from
     * the first. str2 is "默认图" for default ads, "通龄" for all-age self ads, otherwise a label
     * derived from mediaAge.
     */
    private fun buildDownloadEvents(): List<AnalysisBean> {
        val list = ArrayList<AnalysisBean>()
        val first = AnalysisBean().apply {
            status = "1"
            apiTag = "2"
            str1 = "d716026a67684c4895e7ff0db8917512"
            val ad = currentAd!!
            str2 = if (BusinessAdUtil.isDefaultAd(ad.adType)) "默认图"
                   else if (BusinessAdUtil.isAllAgeSelfAd(ad.mediaType)) "通龄"
                   else BusinessAdUtil.getStrFromMediaAge(ad.mediaAge)
            // str3 is the appKey for default ads and the adID otherwise.
            str3 = if (BusinessAdUtil.isDefaultAd(ad.adType)) ad.appKey else ad.adID
        }
        list.add(first)
        try {
            val second = first.clone() as AnalysisBean
            second.status = "2"
            second.str1 = "418e3b49b3ba493dae094fa0d55e434c"
            list.add(second)

            val third = first.clone() as AnalysisBean
            third.status = "3"
            third.str1 = "0a61410f0f0e482192367048c552944d"
            list.add(third)

            val fourth = first.clone() as AnalysisBean
            fourth.status = "4"
            fourth.str1 = "b166bb0133864069b0e59fced80d472b"
            list.add(fourth)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return list
    }

    /**
     * Yields four entries, statuses 1 to 4 with apiTag "1", each with its own str1 key and the
     * current pushId in str2.
     */
    private fun buildPushEvents(): List<AnalysisBean> {
        val list = ArrayList<AnalysisBean>()
        val first = AnalysisBean().apply {
            status = "1"
            apiTag = "1"
            str1 = "afae1258b339441da3a39709ac91716f"
            str2 = currentAd!!.pushId
        }
        list.add(first)
        try {
            val second = first.clone() as AnalysisBean
            second.status = "2"
            second.str1 = "25f04e6056254b8fab75408ba436c005"
            second.str2 = currentAd!!.pushId
            list.add(second)

            val third = first.clone() as AnalysisBean
            third.status = "3"
            third.str1 = "f8106d0a96ed46748b6086ecd14fa0d0"
            third.str2 = currentAd!!.pushId
            list.add(third)

            val fourth = first.clone() as AnalysisBean
            fourth.status = "4"
            fourth.str1 = "9ad8fec477a7401993a3368314233608"
            fourth.str2 = currentAd!!.pushId
            list.add(fourth)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return list
    }
}
