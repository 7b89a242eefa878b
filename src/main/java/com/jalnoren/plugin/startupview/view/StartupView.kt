/*
 * Full-screen startup overlay. Its constructor inflates the layout, and initViews chooses a
 * presentation: a third-party open-screen ad from StartupSystem.createView, a StartupAdManager
 * bitmap as the background, or just the logo. It then sizes the views for portrait or landscape
 * and may show a privacy entry. When no third-party ad is used, a CountdownHandler starts the game
 * on timeout, and onResume, onPause and onDestroy start, pause and reset that timer. After an ad
 * error, StartupSystem calls showFallback, which removes the ad container and runs initViews
 * again.
 */
package com.jalnoren.plugin.startupview.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalnoren.app.App
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.adstate.StartupAdManager
import com.jalnoren.plugin.startupview.adstate.StartupSystem
import com.jalnoren.plugin.startupview.constant.AlignConstants
import com.jalnoren.plugin.startupview.constant.CountdownHandler
import com.jalnoren.plugin.startupview.constant.StartupReporter
import com.jalnoren.plugins.pao.AdManagerPao
import com.jalnoren.plugins.pao.BasePao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.UIUtil
import com.superdo.magina.autolayout.util.LayoutUtil

/**
 * The constructor needs a StartupSystem, which layout inflation cannot supply, so this lint check
 * is suppressed.
 */
@SuppressLint("ViewConstructor")
class StartupView(context: Context, private val startupSystem: StartupSystem) : RelativeLayout(context), View.OnClickListener {

    private val TAG = "PluginStartupView"

    private var mRootView: View? = null // 根布局
    private var backgroundView: ImageView? = null
    private var channelLogoView: ImageView? = null
    private var logoView: ImageView? = null
    private var copyrightText: TextView? = null
    private var adTipView: ImageView? = null
    private var adFrame: RelativeLayout? = null
    private var adContainer: ViewGroup? = null

    private var countdownTimer: CountdownHandler? = null

    init {
        // This view is passed as the parent, so mRootView is this view itself, and findView
        // searches its children.
        mRootView = inflate(context, R.layout.plugin_startupre_main_activity, this)
        initViews()
        // Must run after initViews, because backgroundView is only assigned there.
        bindBackgroundClick()
    }

    /**
     * 初始化界面
     */
    private fun initViews() {
        // Called before any of the StartupAdManager flags below are read.
        StartupAdManager.loadAdData()

        // 广告容器
        adFrame = findView(R.id.iv_ad_frame)
        // 版权信息
        copyrightText = findView(R.id.tv_copyright)
        copyrightText!!.text = StartupAdManager.copyright

        // 只有乐园才会展示第三方启动广告，条件是后台打开了开关且已加载到广告
        val showLYThirdAd = ApkUtil.isLY() && AdManagerPao.isThirdAdStartupOpen() && AdManagerPao.isOpenScreenReady()

        if (showLYThirdAd) {
            showLogo()
            adContainer = startupSystem.createView()
            adFrame!!.addView(adContainer)
        } else {
            // The StartupAdManager ad path requires F3 off, a non-international channel, an ad
            // present and ad-or-wifi available. Otherwise the network status is reported and only
            // the logo is shown.
            if (!StartupAdManager.isF3Enabled
                && !StartupAdManager.isInternationalChannel && StartupAdManager.hasAd && StartupAdManager.isAdOrWifiAvailable
            ) {
                // A third-party ad gets the logo behind its container. An isAd image reports its
                // open type and may show the ad mark, and any other image reports an ad event and
                // records its show time.
                if (StartupAdManager.isThirdAd) {
                    showLogo()
                } else {
                    if (StartupAdManager.isAd) {
                        StartupReporter.reportOpenType(false)
                        if (StartupAdManager.isShowMark()) {
                            adTipView = findView(R.id.iv_ad_tip)
                            adTipView!!.visibility = VISIBLE
                            adTipView!!.setImageResource(R.drawable.plugin_startupre_ad_tip)
                        }
                    } else {
                        StartupReporter.reportAdEvent(false)
                        StartupAdManager.recordShowTime()
                    }
                }

                if (StartupAdManager.isThirdAd) {
                    adContainer = startupSystem.createView()
                    adFrame!!.addView(adContainer)
                } else {
                    // 背景
                    backgroundView = findView(R.id.iv_bg)
                    backgroundView!!.setImageBitmap(StartupAdManager.adBitmap)
                    backgroundView!!.visibility = VISIBLE
                }

            } else {
                StartupReporter.reportNetworkStatus()

                showLogo()
            }
        }


        // 没有第三方广告时显示启动页，并开启倒计时，到时回调进入游戏
        if (!StartupAdManager.isThirdAd && !showLYThirdAd) {
            countdownTimer = CountdownHandler(object : CountdownHandler.TimeoutListener {
                override fun onTimeout() {
                    if (!StartupViewPao.isShowNineLogoView()) {
                        GameCallbackManager.callGameStart()
                    }
                    // Clearing the field stops later onResume, onPause and onDestroy calls from
                    // reaching a timer that has already fired.
                    countdownTimer = null
                }
            })
            countdownTimer!!.start()
        }

        // 计算适配参数
        if (App.get().isScreenVertical) {
            adjustPortraitLayout()
        } else {
            adjustLandscapeLayout()
        }

        showPrivacyAgreement()
    }

    private fun adjustLandscapeLayout() {
        val margin = if (App.getPhoneConf().marginLRUnit >= 84) 168f else 0.0f

        val adWidth = App.getPhoneConf().heightUnit * 1.0f
        // The frame keeps a 1920:900 ratio; for example, a heightUnit of 1920 gives 1920×900.
        val adHeight = adWidth * 900f / 1920f

        LayoutUtil.adapterView4RL(adFrame, adWidth, adHeight, 0f, margin, 0f, 0f)

        // 中央logo：825*335
        if (logoView != null) {
            LayoutUtil.adapterView4RL(logoView, 825f, 335f)
        }

        // 广告提示：77*42
        if (adTipView != null) {
            LayoutUtil.adapterView4RL(adTipView, 77f, 42f, 0f, 0f, 20f, 55f)
        }

        // Scale relative to a 1920 reference, so a heightUnit of 1920 gives 1.0.
        val phoneZoom = App.getPhoneConf().heightUnit * 1.0f / 1920f

        // 版权信息
        LayoutUtil.adapterTextSize(copyrightText, 42)
        // 版权高度最小为zoom*54px
        val minHeight = 54 * phoneZoom
        var maxHeight = App.getPhoneConf().widthUnit - adHeight - margin
        if (maxHeight < minHeight) {
            maxHeight = minHeight
        }
        LayoutUtil.adapterView4RL(copyrightText, 0f, maxHeight, 0f, 0f, 0f, 0f)

        // 渠道logo
        if (StartupAdManager.isFirstPublishNonDomestic) {
            // At zoom 1, a maxHeight of 180 picks centre alignment and a maxHeight of 54 picks
            // left alignment.
            val position: String = if (180 * phoneZoom <= maxHeight) {
                AlignConstants.CENTER_ALIGN
            } else {
                AlignConstants.LEFT_ALIGN
            }
            val logoBitmap: Bitmap? = StartupAdManager.getLogoBitmap(App.get(), position)
            if (logoBitmap != null) {
                channelLogoView = findView(R.id.iv_channel_logo)
                channelLogoView!!.setImageBitmap(logoBitmap)
                channelLogoView!!.visibility = VISIBLE
            }
            if (channelLogoView != null) {
                var leftMargin = 0f
                var defaultHeight = 180 * phoneZoom
                // When 180 fits, the height grows to the larger default but is capped at
                // maxHeight; for example, a maxHeight of 180 keeps 180.
                if (defaultHeight <= maxHeight) {
                    defaultHeight = phoneZoom * 233.99998f
                    if (maxHeight < defaultHeight) {
                        defaultHeight = maxHeight
                    }
                }
                // 下边距为剩余高度的一半；放不下时改为左侧留空
                var bottomMargin = (maxHeight - defaultHeight) * 0.5f
                // For example, a maxHeight of 54 with a height of 180 gives (54 - 180) × 0.5 =
                // -63, so the result is left 100 and bottom 0.
                if (bottomMargin < 0) {
                    leftMargin = 100.0f
                    bottomMargin = 0.0f
                }
                // The logo's width is always 1.56 times its height.
                LayoutUtil.adapterView4RL(channelLogoView, defaultHeight * 1.56f, defaultHeight, leftMargin, 0f, 0f, bottomMargin)
            }
        }

        // 基地logo：高度80
        if (margin > 0) {
            // Only reached when the 168 top offset was reserved.
            val bbs = findView<ImageView>(R.id.iv_bbs)
            // 中文宽520，其他语言宽298，高度都为80
            LayoutUtil.adapterView4RL(bbs, if (UIUtil.getLanguage() == "zh") 520.0f else 298.0f, 80.0f, 64.0f, 44.0f, 0f, 0f)
            bbs.visibility = VISIBLE
            bbs.setImageResource(if (ApkUtil.isLY()) R.drawable.plugin_startupre_top_logo_ly else R.drawable.plugin_startupre_top_logo)
        }
    }

    private fun adjustPortraitLayout() {
        // This variable is reused below as the ad frame's left and right offset.
        var defaultWidth = App.getPhoneConf().widthUnit.toFloat()
        val defaultHeight = App.getPhoneConf().heightUnit.toFloat()

        // 图片:1520*1800
        val zoom = defaultHeight * 1.0f / 1920f
        val adWidth = zoom * 1520f
        val adHeight = zoom * 1800f

        // For example, heightUnit 1920 and widthUnit 1080 give zoom 1 and an ad width of 1520, so
        // the offset is -(1520 - 1080) / 2 = -220 on each side.
        defaultWidth = if (StartupAdManager.isThirdAd) {
            // 第三方广告从0开始
            0f
        } else {
            // 左右偏移为广告宽度超出屏幕宽度部分的一半，使广告水平居中
            -((adWidth - defaultWidth) / 2)
        }

        LayoutUtil.adapterView4RL(adFrame, adWidth, adHeight, defaultWidth, 0f, defaultWidth, 0f)

        // 中央logo：676*356
        if (logoView != null) {
            LayoutUtil.adapterView4RL(logoView, 676f, 356f)
        }

        // 广告提示：96*52
        if (adTipView != null) {
            // Subtracting the negative offset widens the right margin; an offset of -220 gives
            // 245.
            LayoutUtil.adapterView4RL(adTipView, 96f, 52f, 0f, 0f, 25f - defaultWidth, 25f)
        }

        // 版权信息：高度120px
        val copyrightHeight = zoom * 120f
        LayoutUtil.adapterTextSize(copyrightText, 36)
        LayoutUtil.adapterView4RL(copyrightText, App.getPhoneConf().widthUnit.toFloat(), copyrightHeight)

        // 渠道logo：412*264
        val position = AlignConstants.LEFT_ALIGN
        if (StartupAdManager.isFirstPublishNonDomestic) {
            val logoBitmap = StartupAdManager.getLogoBitmap(App.get(), position)
            if (logoBitmap != null) {
                channelLogoView = findView(R.id.iv_channel_logo)
                channelLogoView!!.setImageBitmap(logoBitmap)
                channelLogoView!!.visibility = VISIBLE
            }
            if (channelLogoView != null) {
                var margin: Float = App.getPhoneConf().heightUnit - adHeight
                if (margin < copyrightHeight) {
                    margin = copyrightHeight
                }
                LayoutUtil.adapterView4RL(channelLogoView, 412.0f, 264.0f, 27f, 0f, 0f, margin)
            }
        }
    }

    /**
     * 显示隐私协议入口
     */
    private fun showPrivacyAgreement() {
        // No privacy entry is shown for international builds or when no Account plugin is
        // available.
        if (ApkUtil.isInternationalApp() || ApkUtil.isDomesticChannelInternationalApp()) {
            return
        }
        val plugin = BasePao.getPlugin("Account")
        if (plugin == null) {
            return
        }
        val agreementPrivate = findView<ImageView>(R.id.iv_private_agreement)
        LayoutUtil.adapterView4RL(agreementPrivate, 228f, 56f)
        agreementPrivate.visibility = VISIBLE
        agreementPrivate.setOnClickListener(PrivacyClickListener)
    }

    private fun showLogo() {
        logoView = findView(R.id.iv_logo)
        val logoId: Int = if (ApkUtil.isLY()) R.drawable.plugin_startupre_logo_ly else R.drawable.plugin_startupre_logo
        logoView!!.setImageResource(logoId)
        logoView!!.visibility = VISIBLE
    }

    private fun bindBackgroundClick() {
        // Only the background image is clickable. If initViews set no bitmap, backgroundView is
        // null and no listener is attached.
        backgroundView?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == backgroundView) {
            LogUtil.i(TAG, "onclick")
            StartupAdManager.onAdClick()
        }
    }

    fun onResume() {
        countdownTimer?.start()
    }

    fun onPause() {
        countdownTimer?.pause()
    }

    fun onDestroy() {
        countdownTimer?.reset()
    }

    /**
     * 广告展示失败时移除广告容器，并重新初始化启动页
     */
    fun showFallback() {
        // The removal and rebuild run inside UIUtil.postTaskSafely, as attachToMain and detachView
        // also do.
        UIUtil.postTaskSafely {
            if (adContainer != null) {
                adFrame?.removeView(adContainer)
            }

            // Rerunning initViews checks every branch again against the current StartupAdManager
            // and AdManagerPao state. It creates a countdown only if neither third-party path is
            // chosen.
            initViews()
            // Needed again because this run of initViews may now have set backgroundView.
            bindBackgroundClick()
        }
    }

    private fun <T : View> findView(id: Int): T {
        // Both !! operators make a missing ID throw instead of returning null.
        return mRootView!!.findViewById<T>(id)!!
    }
}
