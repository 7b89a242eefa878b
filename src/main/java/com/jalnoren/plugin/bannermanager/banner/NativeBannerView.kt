/*
 * Shows a two-slot native banner: the main config drives slot B2, and a second config parsed from
 * its extraInfo JSON drives slot B1. Each load round asks BannerLoader for both ads. B2's result
 * is bound into its container at once, while B1 first waits for its icon bitmap through a Glide
 * target. stateB1 and stateB2 track the two slots, and whichever slot finishes last runs
 * onBothFinished, which attaches B1 only when a B2 view exists and reports success or failure from
 * B2 alone. A missing B1 config leaves stateB1 idle, which counts as finished, so B2 then decides
 * each round by itself.
 */
package com.jalnoren.plugin.bannermanager.banner

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.ad.NativeAdListener
import com.jalnoren.ad.NativeAdResponse
import com.jalnoren.app.App
import com.jalnoren.base.BaseBanner
import com.jalnoren.bean.AdConfigItemBean
import com.jalnoren.bean.MaterialInfoBean
import com.jalnoren.interfaces.IBannerCallback
import com.jalnoren.plugin.bannermanager.R
import com.jalnoren.plugin.bannermanager.analytics.AdAnalytics
import com.jalnoren.plugin.bannermanager.loader.BannerLoader
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.widgets.RoundImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.google.gson.Gson

/**
 * Banner B 组合广告，同时加载 B1 和 B2 两个广告位。
 *
 * 两个广告位都结束加载后才会回调结果。
 */
class NativeBannerView(
    context: Context,
    adConfigItem: AdConfigItemBean,
    iBannerCallback: IBannerCallback,
) : BaseBanner(context) {

    /**
     * The slot names are joined with the platform name to form analytics event keys, and they also
     * prefix log lines.
     */
    companion object {
        /** banner B 统一日志键名 */
        private val bannerBName = "bannerB"

        /** B1 广告位日志键名 */
        private val banner1Name = "BannerB1"

        /** B2 广告位日志键名 */
        private val banner2Name = "BannerB2"

        // 广告位加载状态常量
        /** 未开始加载 */
        private const val STATE_IDLE = 0

        /** 正在加载中 */
        private const val STATE_LOADING = 1

        /** 加载失败 */
        private const val STATE_FAILED = 2

        /** 加载成功 */
        private const val STATE_LOADED = 3
    }

    // B1 广告位
    private lateinit var containerB1: RelativeLayout

    /**
     * B1 view currently attached to containerB1. It is replaced only in onBothFinished, so it
     * survives rounds in which B1 fails.
     */
    private var viewB1: ViewGroup? = null
    /**
     * Rebuilt on each B1 exposure; the B1 click listener reports clicks through whichever bean is
     * current.
     */
    private var materialB1: MaterialInfoBean? = null
    private var responseB1: NativeAdResponse? = null
    /**
     * Moves to STATE_LOADING only when configB1 exists, so without a B1 config it stays STATE_IDLE
     * for good.
     */
    private var stateB1 = STATE_IDLE

    // B2 广告位
    private lateinit var containerB2: RelativeLayout

    /**
     * Last B2 view added to containerB2. A failed round keeps the old one, and onBothFinished
     * treats any non-null value as enough to show B1.
     */
    private var viewB2: ViewGroup? = null
    /**
     * Built in finishB2 after each successful load, and read by the B2 click listener at click
     * time.
     */
    private var materialB2: MaterialInfoBean? = null
    /**
     * Destroyed when a newer B2 response replaces it in showB2Ad.
     */
    private var responseB2: NativeAdResponse? = null
    /**
     * Set to STATE_LOADING by loadAd before either slot starts; showB2Ad moves it to STATE_LOADED
     * or STATE_FAILED.
     */
    private var stateB2 = STATE_IDLE

    /** B1 广告配置（从 adConfigItem 的 extraInfo 解析） */
    private var configB1: AdConfigItemBean? = null

    /** B2 广告配置（主广告配置） */
    private var configB2: AdConfigItemBean? = null

    /**
     * Analytics prefixes, recomputed from advertiserType at the start of each slot's load.
     */
    private var platformB1 = ""
    private var platformB2 = ""
    /**
     * Last B2 error text, kept so that finishB1, which has no B2 error of its own, can pass it on
     * to onBothFinished. It is empty after a B2 success.
     */
    private var errorB2 = ""
    /**
     * B1 view from the latest finishB1, or null when B1 failed; onBothFinished moves it into
     * containerB1.
     */
    private var loadedViewB1: ViewGroup? = null

    private var callback: IBannerCallback? = null

    init {
        configB2 = adConfigItem

        // Inflating with this as root attaches the layout directly to the banner.
        View.inflate(context, R.layout.plugin_banner_manager_layout_native_b, this)
        // The !! turns a layout without these ids into an immediate NullPointerException.
        containerB1 = findViewById<RelativeLayout>(R.id.rl_banner1)!!
        containerB2 = findViewById<RelativeLayout>(R.id.rl_banner2)!!

        // Must follow the assignment of configB2. A blank extraInfo or JSON that Gson rejects
        // leaves configB1 null, and the banner then runs with B2 only.
        configB1 = parseExtraInfo(configB2!!)
        callback = iBannerCallback
        // 设置轮播
        setRepeat(true, adConfigItem.intervalInt)
        setReloadWhenError(true)

        // 开始加载
        startLogic()
    }

    override fun loadAd() {
        super.loadAd()
        callback?.onRequest(bannerBName)
        // Marked loading before loadB1 runs. BannerLoader can fail synchronously, and if stateB2
        // still counted as finished, an instant B1 result would pass the both-finished check and
        // end the round before B2 was even requested.
        stateB2 = STATE_LOADING
        loadB1()
        loadB2()
    }

    /**
     * Runs BaseBanner's failure handling first, then forwards the error to the callback under the
     * bannerB key.
     */
    override fun loadAdFail(errorMsg: String) {
        super.loadAdFail(errorMsg)
        callback?.onError(bannerBName, errorMsg)
    }

    /**
     * 使用主广告配置加载 B2 广告位。
     */
    private fun loadB2() {
        // configB2 is set in the constructor, so the !! holds here.
        platformB2 = AdAnalytics.getPlatformName(configB2!!.advertiserType)
        AdAnalytics.trackEvent(platformB2 + "_" + banner2Name)
        stateB2 = STATE_LOADING

        configB2?.let {
            BannerLoader.loadAd(it, object : NativeAdListener {
                // Each read inflates a fresh B2 layout that has no parent.
                override val adView: View
                    get() = View.inflate(getContext(), R.layout.plugin_banner_manager_layout_native_b2, null)

                override fun onAdClick() {
                    AdAnalytics.trackAdClick(platformB2 + "_" + banner2Name, activityName)
                }

                // Only the first response is used; a null or empty list is treated as a failure
                // with the text NoAd.
                override fun onAdLoad(responseList: List<NativeAdResponse>?) {
                    if (!responseList.isNullOrEmpty()) {
                        showB2Ad(responseList[0], "")
                    } else {
                        showB2Ad(null, "NoAd")
                    }
                }

                // A null message becomes an empty string, so the failure is still recorded through
                // stateB2 rather than through the text.
                override fun onAdLoadFail(errorMsg: String?) {
                    showB2Ad(null, errorMsg ?: "")
                }
            })
        }
    }

    /**
     * 加载 B1 广告位，仅在存在 B1 配置时加载。
     */
    private fun loadB1() {
        // With no B1 config nothing is requested, and stateB1 keeps its idle value.
        configB1?.let { config ->
            platformB1 = AdAnalytics.getPlatformName(config.advertiserType)
            AdAnalytics.trackEvent(platformB1 + "_" + banner1Name)
            stateB1 = STATE_LOADING

            BannerLoader.loadAd(config, object : NativeAdListener {
                override val adView: View
                    get() = View.inflate(getContext(), R.layout.plugin_banner_manager_layout_native_b1, null)

                override fun onAdClick() {
                    AdAnalytics.trackAdClick(platformB1 + "_" + banner1Name, activityName)
                }

                // Unlike B2, a response here completes the slot only after renderB1's icon image
                // has loaded.
                override fun onAdLoad(responseList: List<NativeAdResponse>?) {
                    if (!responseList.isNullOrEmpty()) {
                        renderB1(responseList[0], "")
                    } else {
                        renderB1(null, "NoAd")
                    }
                }

                override fun onAdLoadFail(errorMsg: String?) {
                    renderB1(null, errorMsg ?: "")
                }
            })
        }
    }

    /**
     * 解析 AdConfigItemBean 的 extraInfo 字段，提取 B1 广告位配置。
     * extraInfo 是一个 JSON 字符串，表示 B1 的广告配置对象。
     *
     * @param bean 主广告配置
     * @return B1 广告配置，解析失败或无配置返回 null
     */
    private fun parseExtraInfo(bean: AdConfigItemBean): AdConfigItemBean? {
        val extraInfo = bean.extraInfo
        return if (!TextUtils.isEmpty(extraInfo)) {
            try {
                Gson().fromJson(extraInfo, AdConfigItemBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    /**
     * B2 广告加载结果回调。
     * 加载成功则替换并绑定广告视图；之后统一进入收尾处理。
     *
     * @param response B2 广告响应对象，null 表示失败
     * @param errorMsg 错误信息
     */
    private fun showB2Ad(response: NativeAdResponse?, errorMsg: String) {
        // The state is settled before finishB2 reads it. On failure the old view and response are
        // left in place.
        stateB2 = if (response != null) STATE_LOADED else STATE_FAILED

        response?.let {
            // The old response is destroyed before its view is removed, so only one B2 ad is held
            // at a time.
            viewB2?.let { oldView ->
                responseB2?.destroy()
                containerB2.removeView(oldView)
            }

            responseB2 = it
            // Ads that render themselves supply their own view; otherwise the local B2 layout is
            // inflated and filled in by bindB2View.
            val view: ViewGroup? = if (it.isRenderByAd) {
                it.getAdView()
            } else {
                View.inflate(context, R.layout.plugin_banner_manager_layout_native_b2, null) as ViewGroup
            }
            viewB2 = view

            bindB2View(view!!, it)
            containerB2.addView(view, createLayoutParams())
        }

        finishB2(errorMsg)
    }

    /**
     * B1 广告加载结果回调。
     * 加载成功则加载 Icon 图片；加载失败则记录状态。
     *
     * @param response B1 广告响应对象，null 表示失败
     * @param errorMsg 错误信息
     */
    private fun renderB1(response: NativeAdResponse?, errorMsg: String) {
        // On success stateB1 stays STATE_LOADING until the icon target calls finishB1, so the
        // round cannot complete while the image is pending.
        if (response != null) {
            LogUtil.inter(bannerBName + " " + banner1Name + " 展示的广告类型 " + response.adType)
            val view: ViewGroup? = if (response.isRenderByAd) {
                response.getAdView()
            } else {
                View.inflate(context, R.layout.plugin_banner_manager_layout_native_b1, null) as ViewGroup
            }
            loadB1Image(view!!, response)
        } else {
            finishB1(null, errorMsg)
        }
    }

    /**
     * 使用 Glide 加载 B1 广告的 Icon 图片。
     *
     * @param view     B1 广告视图容器
     * @param response 广告响应对象
     */
    private fun loadB1Image(view: ViewGroup, response: NativeAdResponse) {
        LogUtil.e("getimageurl = " + response.imageUrl)
        // Loads through the application context at a 100 by 39 dp bitmap size. IconImageTarget
        // then reports success or failure to finishB1.
        Glide.with(App.get())
            .load(response.imageUrl)
            .asBitmap()
            .override(UIUtil.dip2Px(100), UIUtil.dip2Px(39))
            .into(IconImageTarget(view, response))
    }

    /**
     * B1 广告加载完成的收尾处理。
     *
     * @param view     加载成功的广告视图，null 表示失败
     * @param errorMsg 错误信息
     */
    private fun finishB1(view: ViewGroup?, errorMsg: String) {
        // A null view clears loadedViewB1, so onBothFinished leaves the previously shown B1 view
        // untouched.
        loadedViewB1 = view
        stateB1 = if (view == null) STATE_FAILED else STATE_LOADED

        if (isStateLoaded(stateB1)) {
            LogUtil.inter(bannerBName + " " + banner1Name + " loaded")
        } else {
            LogUtil.inter(bannerBName + " " + banner1Name + " load fail " + errorMsg)
            AdAnalytics.trackEventWithParams(platformB1 + "_" + banner1Name, errorMsg)
        }

        // Passes B2's stored error because the overall result reflects B2 only. If B2 is still
        // loading, onBothFinished returns at once.
        onBothFinished(errorB2)
    }

    /**
     * 绑定 B2 广告视图的文本和点击事件。
     * 自动处理 title 和 desc 的显示顺序（较短的当标题）。
     *
     * @param view     B2 广告视图
     * @param response 广告响应对象
     */
    private fun bindB2View(view: ViewGroup, response: NativeAdResponse) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)!!
        val tvDesc = view.findViewById<TextView>(R.id.tv_des)!!

        // title 和 desc：较短的当标题
        if (!TextUtils.isEmpty(response.desc)
            && (TextUtils.isEmpty(response.title)
                    || response.desc!!.length < response.title!!.length)
        ) {
            // Reached when desc is non-empty and either the title is empty or desc is shorter. For
            // example, a 22-character title and an 8-character desc swap, so the desc shows as the
            // title. Equal lengths or an empty desc keep the original order.
            tvTitle.text = response.desc
            tvDesc.text = response.title
        } else {
            tvTitle.text = response.title
            tvDesc.text = response.desc
        }

        LogUtil.inter(bannerBName + " " + banner2Name + " 展示的广告类型 " + response.adType)

        val ivAdTip = view.findViewById<ImageView>(R.id.iv_ad_tip)
        BusinessAdUtil.showAdTip("2", configB2!!.logoType, ivAdTip)

        // materialB2 is read at click time, so a click uses the bean that finishB2 builds right
        // after this binding.
        view.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                response.onHandleClick(containerB2)
                AdAnalytics.trackAdClick(platformB2 + "_" + banner2Name, activityName)
                materialB2?.sendClick()
            }
        })
    }

    /**
     * 创建广告视图的布局参数（宽高均为自适应）。
     *
     * @return RelativeLayout.LayoutParams
     */
    private fun createLayoutParams(): RelativeLayout.LayoutParams {
        return RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * 构建物料信息，用于广告数据上报。
     *
     * @param response 广告响应对象
     * @return MaterialInfoBean
     */
    private fun buildMaterialInfo(response: NativeAdResponse?): MaterialInfoBean {
        LogUtil.t("initMaterialInfo")
        // Every field is read with a safe call, so a null response yields a bean of nulls apart
        // from the advertiser string and the constant last argument.
        return MaterialInfoBean(
            response?.title,
            response?.desc,
            response?.iconUrl,
            response?.imageUrl,
            BusinessAdUtil.getCnStrWithAdvertiser(response?.adType),
            response?.appId,
            response?.unitId,
            "17"
        )
    }

    /**
     * B2 广告加载完成的收尾处理。
     *
     * @param errorMsg 错误信息，加载成功时为空字符串
     */
    private fun finishB2(errorMsg: String) {
        // Stored before onBothFinished can return early, so a later finishB1 can still hand it on.
        errorB2 = errorMsg
        if (isStateLoaded(stateB2)) {
            LogUtil.inter(bannerBName + " " + banner2Name + " loaded")
            // On success the view is shown, and exposure is reported three ways: the ad's
            // onExplore, the banner callback and a fresh MaterialInfoBean.
            viewB2?.visibility = View.VISIBLE
            responseB2?.onExplore(containerB2)
            callback?.onExposure(bannerBName)
            materialB2 = buildMaterialInfo(responseB2)
            materialB2?.sendExposure()
        } else {
            LogUtil.inter(bannerBName + " " + banner2Name + " load fail " + errorMsg)
            AdAnalytics.trackEventWithParams(platformB2 + "_" + banner2Name, errorMsg)
        }

        // Completes the round only if B1 has also finished; otherwise finishB1 triggers the
        // completion later.
        onBothFinished(errorMsg)
    }

    /**
     * 当两个广告位都结束加载（成功或失败）时触发。
     * B1 成功且已有 B2 视图时展示 B1；B2 成功则回调 loadAdSuccess，否则回调 loadAdFail。
     *
     * @param errorMsg 错误信息
     */
    private fun onBothFinished(errorMsg: String) {
        // Example: B2 loads first while B1's icon is still downloading, so stateB1 is
        // STATE_LOADING and this returns. The icon target's call to finishB1 then passes both
        // checks and completes the round.
        if (!isStateFinished(stateB1) || !isStateFinished(stateB2)) {
            return
        }

        // 展示 B1 广告
        if (isStateLoaded(stateB1) && viewB2 != null) {
            // B1 is shown only alongside a B2 view, which may be one kept from an earlier round
            // when B2 failed in this one.
            AdAnalytics.trackAdExposure(platformB1 + "_" + banner1Name, activityName)

            // Swaps the newly loaded view in and makes containerB1 visible.
            loadedViewB1?.let { view ->
                viewB1?.let {
                    // Removes the previous B1 view; its response was destroyed when the new image
                    // arrived.
                    containerB1.removeView(viewB1)
                }
                viewB1 = view

                containerB1.visibility = View.VISIBLE
                containerB1.addView(viewB1, createLayoutParams())
            }

            viewB1?.visibility = View.VISIBLE
            responseB1?.onExplore(containerB1)
            materialB1 = buildMaterialInfo(responseB1)
            materialB1?.sendExposure()
        }

        // 展示 B2 广告
        if (isStateLoaded(stateB2)) {
            AdAnalytics.trackAdExposure(platformB2 + "_" + banner2Name, activityName)
            loadAdSuccess()
        } else {
            // The overall result follows B2 only. B1's error text never reaches loadAdFail,
            // because finishB1 passes B2's error here.
            loadAdFail(errorMsg)
        }
    }

    /**
     * 判断广告位是否加载成功。
     *
     * @param state 状态值
     * @return true 表示成功
     */
    private fun isStateLoaded(state: Int): Boolean {
        return state == STATE_LOADED
    }

    /**
     * 判断广告位是否已结束加载（未开始、失败或成功）。
     *
     * @param state 状态值
     * @return true 表示已结束
     */
    private fun isStateFinished(state: Int): Boolean {
        // Equivalent to state != STATE_LOADING. Idle counts as finished, so an unconfigured B1
        // never holds the round open.
        return state == STATE_IDLE || state == STATE_FAILED || state == STATE_LOADED
    }

    /**
     * Glide 图片加载完成后的回调处理类。
     * 负责将 B1 Icon 图片设置到视图上并标记加载完成。
     */
    private inner class IconImageTarget(
        private val view: ViewGroup,
        private val response: NativeAdResponse
    ) : SimpleTarget<Bitmap>() {

        /**
         * Only when Glide delivers the bitmap is the B1 view treated as loaded.
         */
        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>) {
            val ivIcon = view.findViewById<RoundImageView>(R.id.iv_icon)!!
            ivIcon.setImageBitmap(resource)
            ivIcon.visibility = View.VISIBLE

            // The click listener goes on containerB1 rather than on the ad view, and it uses this
            // target's response.
            containerB1.setOnClickListener(IconClickListener())

            // The previous response is destroyed and responseB1 set only after the image arrives, so
            // a B1 whose image fails keeps the ad already shown.
            responseB1?.destroy()
            responseB1 = response
            finishB1(view, "")
        }

        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
            super.onLoadFailed(e, errorDrawable)
            // A null exception becomes the text null, through Kotlin's toString on nullable
            // values.
            finishB1(null, e.toString())
        }

        /**
         * B1 点击监听器。
         */
        private inner class IconClickListener : OnClickListener {
            /**
             * Uses the response this target was built with, which is responseB1 once this target's
             * image has loaded.
             */
            override fun onClick(v: View?) {
                response.onHandleClick(containerB1)
                AdAnalytics.trackAdClick(platformB1 + "_" + banner1Name, activityName)
                materialB1?.sendClick()
            }
        }
    }
}
