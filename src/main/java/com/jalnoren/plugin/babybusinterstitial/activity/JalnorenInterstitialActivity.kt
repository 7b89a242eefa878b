/*
 * Full-screen interstitial for the ad InterstitialManager currently holds. initData fetches that
 * bean and marks it shown once. initView starts a countdown of totalSeconds, loads the image and
 * icon from local files and sizes the layout. A click on the bottom area or install button reports
 * an ad click; a click on the timer, or the end of the countdown, reports a close; the activity
 * then finishes. Back presses are ignored, and the timer is paused and resumed with the activity.
 */
package com.jalnoren.plugin.babybusinterstitial.activity

import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jalnoren.app.App
import com.jalnoren.base.BaseActivity
import com.jalnoren.plugin.babybusinterstitial.R
import com.jalnoren.plugin.babybusinterstitial.analytics.InterstitialManager
import com.jalnoren.plugin.babybusinterstitial.bean.InterstitialDetailBean
import com.jalnoren.plugin.babybusinterstitial.view.TimerCircleBarView
import com.jalnoren.utils.BitmapUtil
import com.superdo.magina.autolayout.AutoLayout
import com.superdo.magina.autolayout.util.LayoutUtil

class JalnorenInterstitialActivity : BaseActivity(), View.OnClickListener {

    /** 最大秒数 */
    private val totalSeconds = 7

    /** 剩余时间 */
    private var remainingSeconds = 0

    private var detailBean: InterstitialDetailBean? = null
    private var timerView: TimerCircleBarView? = null

    /** 底部区域 */
    private var bottomLayout: RelativeLayout? = null

    /** 安装按钮区域 */
    private var installButtonLayout: RelativeLayout? = null

    /**
     * 设置内容布局
     */
    override fun initContentView(): View {
        return View.inflate(this@JalnorenInterstitialActivity, R.layout.plugin_jalnoren_interstitial_activity, null)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()

        // May be null; initView then skips all bean-dependent setup, and bottomLayout and
        // installButtonLayout stay null.
        detailBean = InterstitialManager.getCurrentBean()
        detailBean?.showOnce()
    }

    /**
     * 注册监听
     */
    override fun initListener() {
        super.initListener()

        // Because of the ?. calls, a layout that is still null here gets no click listener.
        installButtonLayout?.setOnClickListener(this)
        bottomLayout?.setOnClickListener(this)
        timerView?.setOnClickListener(this)
    }

    /**
     * 初始化界面
     */
    override fun initView() {
        super.initView()

        /** 倒计时秒数 */
        val tvTimerNum = findViewById<TextView>(R.id.tv_timer_num)
        LayoutUtil.adapterView4LL(tvTimerNum, 108f, 56f)
        LayoutUtil.adapterTextSize(tvTimerNum, 40)

        timerView = findViewById<TimerCircleBarView>(R.id.tcbv_timer)
        timerView?.start(108f, 108f, 12f, totalSeconds, object : TimerCircleBarView.ProgressListener {
            override fun onProgress(progress: Int) {

                // 更新UI
                val second = totalSeconds - progress - 1
                // second is totalSeconds - progress - 1, so with 7 a progress of 0 shows 6s and a
                // progress of 6 shows 0s. The label and remainingSeconds change only when this
                // value differs from the last one stored.
                if (second != remainingSeconds) {

                    tvTimerNum.setText(second.toString() + "s");

                    remainingSeconds = second
                }
            }

            override fun onCompleted() {

                InterstitialManager.onAdClosed("自动跳转")
                // Nulling the field makes later onPause and onResume calls skip the finished
                // timer, and onClick can no longer match it.
                timerView = null
                finish()
            }
        })
        timerView?.resume()

        detailBean?.let {

            val heightUnit = App.getPhoneConf().getHeightUnit()

            val bottomHeight = heightUnit * 1.0f
            // The image height keeps a 938:1920 ratio to bottomHeight; with a height unit of 1080,
            // 1080 * 938 / 1920 is about 527.6.
            val topImageHeight = bottomHeight * 938 / 1920

            /** 大图 */
            val publicImage = findViewById<ImageView>(R.id.iv_publicity_image)
            if (!TextUtils.isEmpty(it.localImagePath)) {
                publicImage.setImageBitmap(BitmapUtil.getBitmapFromPath(it.localImagePath))
            }
            LayoutUtil.adapterView4RL(publicImage, bottomHeight, topImageHeight)

            /** 图标 */
            val icon = findViewById<ImageView>(R.id.iv_icon)
            if (!TextUtils.isEmpty(it.localIconPath)) {
                icon.setImageBitmap(BitmapUtil.getBitmapFromPath(it.localIconPath))
            }

            /** ad标记 */
            val adtip = findViewById<ImageView>(R.id.iv_adtip)
            LayoutUtil.adapterView4RL(adtip, 102f, 80f)

            /** 安装按钮区域 */
            installButtonLayout = findViewById<RelativeLayout>(R.id.rl_install_btn)

            /** 底部区域 */
            bottomLayout = findViewById<RelativeLayout>(R.id.rl_bottom)

            /** 适配显示 */
            adaptLayout(App.getPhoneConf().getWidthUnit() - topImageHeight)
        }
    }

    override fun onClick(v: View?) {

        // Every branch falls through to finish, so any registered click closes the screen. The two
        // ad areas report onAdClicked with the bean's appKey rather than onAdClosed.
        if (v == bottomLayout) {

            InterstitialManager.onAdClicked(detailBean!!.appKey, "左下角区域点击")
        } else if (v == installButtonLayout) {

            InterstitialManager.onAdClicked(detailBean!!.appKey, "右下角按钮点击")
        } else if (v == timerView) {

            InterstitialManager.onAdClosed("点击跳转")
        }

        finish()
    }

    /**
     * 拦截后退按键
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()

        // Paired with onResume so the countdown follows the activity's visibility.
        timerView?.pause()
    }

    override fun onResume() {
        super.onResume()

        timerView?.resume()
    }

    /**
     * 计算适配各条件下的广告界面的显示
     *
     * @param adBottomHeight
     */
    private fun adaptLayout(adBottomHeight: Float) {

        var bottomHeight = adBottomHeight
        // The input is the width unit minus the top image height, for example 1920 - 527.6 =
        // 1392.4. It is floored at 142, the base the scale factor is measured against.
        if (bottomHeight < 142) bottomHeight = 142f

        // 底部区域适配
        LayoutUtil.adapterView4RL(bottomLayout, 0f, bottomHeight)

        // 居中比例
        var centeringProportion = 0.0f
        // The scale runs from 1 at 142 up to a cap of 210 / 142, about 1.48. For example, 177.5
        // gives 1.25, and anything above 210 gets the cap.
        if (bottomHeight <= 210) {

            centeringProportion = bottomHeight / 142
        } else {

            centeringProportion = 210f / 142
        }

        /** 图标 */
        val icon = findViewById<ImageView>(R.id.iv_icon)
        // The icon is square at 114 times the scale, and iconHeight and iconMarginLeft are reused
        // below for the install button.
        val iconWidth = 114 * centeringProportion
        val iconHeight = iconWidth
        val iconMarginLeft = 24 * centeringProportion
        LayoutUtil.adapterView4RL(icon, iconWidth, iconHeight, iconMarginLeft, 0f, 0f, 0f)

        /** 应用名 */
        val tvAppName = findViewById<TextView>(R.id.tv_app_name)
        tvAppName.setText(detailBean!!.appName)
        var tvAppNameSize = 42 * centeringProportion
        LayoutUtil.adapterTextSize(tvAppName, tvAppNameSize.toInt())
        LayoutUtil.adapterView4LL(tvAppName, 0f, 0f, 0f, 0f, 0f, 0f)

        /** Free */
        val free = findViewById<ImageView>(R.id.iv_free)
        // The Free badge, each star and the download arrow all reuse tvAppNameSize, 42 times the
        // scale, in their sizing so they track the app name text.
        LayoutUtil.adapterView4LL(free, 92 * centeringProportion, tvAppNameSize, 18 * centeringProportion, 0f, 0f, 0f)

        /** 星星区域 */
        val ivStars = findView<LinearLayout>(R.id.ll_stars)
        val starWidthAndHeight = 44 * centeringProportion
        LayoutUtil.adapterView4LL(ivStars, 0f, 42 * centeringProportion, 0f, 8 * centeringProportion, 0f, 0f)

        val size = ivStars.childCount - 1
        // 0..size covers every child; an empty star layout gives 0..-1, which runs no iterations.
        for (i in 0..size) {

            val starImageView = ivStars.getChildAt(i)
            val mMarginRightWidth = 12 * centeringProportion
            LayoutUtil.adapterView4LL(starImageView, starWidthAndHeight, tvAppNameSize, 0f, 0f, mMarginRightWidth, 0f)
        }

        /** 安装按钮区域 */
        val tvInstallText = findViewById<TextView>(R.id.tv_install_text)
        val tvInstallTextSize = 48 * centeringProportion
        LayoutUtil.adapterTextSize(tvInstallText, tvInstallTextSize.toInt())
        val tvInstallTextStr = tvInstallText.getText().toString()
        val paint = TextPaint()
        paint.setTextSize(tvInstallText.textSize)
        // The label is measured in pixels at the view's scaled text size, then divided by
        // AutoLayout's unit size. That lets it be added to the 158 * scale base width of the
        // install button in layout units.
        val textWidth = paint.measureText(tvInstallTextStr) / AutoLayout.getUnitSize()

        LayoutUtil.adapterView4RL(
            installButtonLayout, 158 * centeringProportion + textWidth, iconHeight, 0f, 0f, iconMarginLeft, 0f
        )

        // 下载箭头
        val downLoad = findViewById<ImageView>(R.id.iv_download_icon)
        LayoutUtil.adapterView4RL(downLoad, 44 * centeringProportion, tvAppNameSize, tvInstallTextSize, 0f, 28 * centeringProportion, 0f)
    }
}
