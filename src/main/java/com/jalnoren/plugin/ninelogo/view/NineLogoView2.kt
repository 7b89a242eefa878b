/*
 * Shows a start screen of nine icon slots and a play button over two SVGA animations, with looping
 * background music. Construction starts the music, inflates the layout for the current
 * orientation, looks up the views, creates the presenter and asks it to refresh. The presenter
 * calls back showLogos, which binds up to nine entries or, when there are none, finishes at once.
 * One Handler carries both the repeating play-button bounce and the SVGA results posted from a
 * parse thread, so clearPendingMessages drops both. Taps on icons go to the presenter, while the
 * play button leads to finishNineLogo, which stops sound and animation and removes the view
 * through the plugin.
 */
package com.jalnoren.plugin.ninelogo.view

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.plugin.ninelogo.PluginNineLogo
import com.jalnoren.plugin.ninelogo.R
import com.jalnoren.plugin.ninelogo.analytics.NineLogoEvent
import com.jalnoren.plugin.ninelogo.model.NineLogoBean
import com.jalnoren.plugin.ninelogo.presenter.NineLogoPresenter
import com.jalnoren.plugin.ninelogo.presenter.NineLogoPresenterImpl
import com.jalnoren.plugins.pao.GoogleDownloadSoundPao
import com.jalnoren.plugins.pao.StartupViewPao
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.GameCallbackManager
import com.jalnoren.utils.MediaPlayerUtil
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class NineLogoView2(context: Context?, pluginNineLogo: PluginNineLogo) : LinearLayout(context), NineLogoView, View.OnTouchListener {
    private var contentView: View? = null

    private var presenter: NineLogoPresenter? = null

    // 播放按钮动画
    private var playButton: ImageView? = null
    
    private var qiqiSvgaView: SVGAImageView? = null
    private var birdSvgaView: SVGAImageView? = null
    // 主页面的icon个数
    private val iconCount = 9
    // handler刷新标志位
    private val refreshMessageId = 1
    // handler刷新时间
    private val refreshIntervalMs = 3600L
    // SVGA动画路径
    private val qiqiSvgaPath = "svga/ninelogo_qiqi_bones.svga"
    private val birdSvgaPath = "svga/ninelogo_bird_bones.svga"
    private val boxBgSoundPath = "sound/boxbg.ogg"
    private val hitSoundPath = "sound/hit.ogg"

    /**
     * initViews fills this from the ids nine_logo_icon1 to nine_logo_icon9, so slot i holds icon
     * i+1, and i is the position passed to onLogoClick.
     */
    private val iconViews = arrayOfNulls<ImageView>(iconCount)

    /**
     * Built with no explicit Looper, so it uses the looper of the thread that constructs the view;
     * the bounce and the SVGA posts run there. Returning false lets the Handler's own
     * handleMessage see the message as well.
     */
    private var handler: Handler? = Handler(Handler.Callback { msg ->
        if (msg.what == refreshMessageId) {
            // 组装所有动画，合起来播
            playBounceAnimation()
        }
        false
    })

    /**
     * With the timings from createBounceAnimations(0), the set runs for 600 ms and the composed
     * scale moves 1 → 0.7 → about 1.18 → about 0.89 → about 1.0, always around the view's centre.
     */
    private fun playBounceAnimation() {
        val animationSet = AnimationSet(true)
        val animations = createBounceAnimations(0)
        for (animation in animations) {
            animationSet.addAnimation(animation)
        }
        playButton?.startAnimation(animationSet)
        // This re-posts itself, so the bounce repeats every 3600 ms until clearPendingMessages
        // removes the message. A pending one is dropped first, so only one chain runs.
        handler?.removeMessages(refreshMessageId)
        handler?.sendEmptyMessageDelayed(refreshMessageId, refreshIntervalMs)
    }

    /**
     * -1 means no sound id has been stored, and stopBgSound then does nothing.
     */
    private var bgSoundId = -1

    private var plugin: PluginNineLogo? = pluginNineLogo

    init {
        // 一进首页就播放背景音乐；先于加载数据，没有logo时finishNineLogo能停掉它
        startBgSound()
        addView(inflateLayout(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Returning true consumes the gesture, so this listener also receives the UP or CANCEL that
     * follows. Pressing an icon stops the play-button bounce; only CANCEL restarts it, while UP
     * goes to handleClick.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            v.scaleX = 1.1f
            v.scaleY = 1.1f
            if (v.id != R.id.nine_logo_play_btn) {
                playButton?.clearAnimation()
            }
            try {
                MediaPlayerUtil.getInstance().playSound(hitSoundPath, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            v.scaleX = 1f
            v.scaleY = 1f
            handleClick(v)
        } else if (event.action == MotionEvent.ACTION_CANCEL) {
            v.scaleX = 1f
            v.scaleY = 1f
            if (v.id != R.id.nine_logo_play_btn) {
                playBounceAnimation()
            }
        }
        return true
    }

    private fun loadSvgaAnimations() {
        qiqiSvgaView = contentView!!.findViewById(R.id.qiqi_svga_view)
        birdSvgaView = contentView!!.findViewById(R.id.bird_svga_view)
        
        // Both files are parsed on one background thread. Results are posted to handler so the
        // views change on its looper thread, and a failed parse hides its view.
        Thread(Runnable {
            // 解析qiqi SVGA
            val parserQiqi = SVGAParser(context)
            parserQiqi.parse(qiqiSvgaPath, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    handler?.post(Runnable {
                        videoItem.setAntiAlias(true)
                        qiqiSvgaView!!.setVideoItem(videoItem)
                        qiqiSvgaView!!.startAnimation()
                    })
                }

                override fun onError() {
                    handler?.post(Runnable {
                        qiqiSvgaView!!.visibility = View.GONE
                    })
                }
            })
            
            // 解析bird SVGA
            val parserBird = SVGAParser(context)
            parserBird.parse(birdSvgaPath, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    handler?.post(Runnable {
                        videoItem.setAntiAlias(true)
                        birdSvgaView!!.setVideoItem(videoItem)
                        birdSvgaView!!.startAnimation()
                    })
                }

                override fun onError() {
                    handler?.post(Runnable {
                        birdSvgaView!!.visibility = View.GONE
                    })
                }
            })
        }).start()
    }

    /**
     * Needs contentView to be set first, as inflateLayout does; each call creates a new presenter.
     */
    fun initViews() {
        // 加载icon
        for (i in iconViews.indices) {
            val index = i + 1
            iconViews[i] = contentView!!.findViewById(resources.getIdentifier(
                    "nine_logo_icon$index", "id", context.packageName))
            iconViews[i]?.setOnTouchListener(this)
        }
        playButton = contentView!!.findViewById(R.id.nine_logo_play_btn)
        playButton?.setOnTouchListener(this)

        loadSvgaAnimations()

        presenter = NineLogoPresenterImpl(this)
    }

    fun clearPendingMessages() {
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * The id returned by playSound is kept for stopBgSound; if playSound throws, the previous id
     * stays.
     */
    fun startBgSound() {
        try {
            MediaPlayerUtil.getInstance().stopAllSound()
            bgSoundId = MediaPlayerUtil.getInstance().playSound(boxBgSoundPath, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopBgSound() {
        try {
            if (bgSoundId != -1) {
                MediaPlayerUtil.getInstance().stopSound(bgSoundId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 按横竖屏加载布局并刷新数据
    fun inflateLayout(): View {
        val inflater = LayoutInflater.from(context)
        contentView = if (App.get().isScreenVertical) {
            inflater.inflate(R.layout.nine_logo_vertical_activity, null)
        } else {
            inflater.inflate(R.layout.nine_logo_activity, null)
        }

        initViews()
        presenter?.refresh()
        return contentView!!
    }

    // 显示9logo
    override fun showLogos(logos : List<NineLogoBean>) {
        if (logos.size <= 0) {
            // 没有游戏展示就直接跳过
            finishNineLogo()
            return
        }

        // 当配置不足9个游戏的时候，以配置为准
        val count = if (logos.size > iconCount) iconCount else logos.size

        for (i in 0 until count) {
            iconViews[i]?.tag = logos[i]
            bindLogo(iconViews[i]!!, logos[i])
        }
        presenter?.handleLocalData()
        // The first bounce comes 3600 ms after binding, and playBounceAnimation keeps re-posting
        // it from then on.
        handler?.sendEmptyMessageDelayed(refreshMessageId, refreshIntervalMs)
    }

    // 设置图标并记录展示
    override fun bindLogo(imageView: ImageView, bean: NineLogoBean) {
        // Uses the same asset-or-file rule that refresh uses to decide whether the image exists.
        if (!TextUtils.isEmpty(bean.localImagePath)) {
            if (bean.localImagePath!!.startsWith("res/img/")) {
                imageView.setImageBitmap(BitmapUtil.getBitmapFromAssets(bean.localImagePath))
            } else {
                imageView.setImageBitmap(BitmapUtil.getBitmapFromPath(bean.localImagePath))
            }
        }
        presenter!!.onLogoShow(bean)
        if ("default" == bean.adType) {
            AiolosAnalytics.get().recordEvent(NineLogoEvent.bindEvent(), bean.appKey, "默认配置")
        } else {
            AiolosAnalytics.get().recordEvent(NineLogoEvent.bindEvent(), bean.appKey, "在线配置")
        }
    }

    // 外层只调用这个就可以退出9logo
    fun finishNineLogo() {
        // Either the loading view is shown or the game-start callback fires, never both; the
        // cleanup below runs in both cases.
        if (GoogleDownloadSoundPao.isShowLoadingView()) {
            GoogleDownloadSoundPao.showLoadingView()
            // 加载声音中
            AiolosAnalytics.get().recordEvent(NineLogoEvent.finishEvent(), "loading")
        } else {
            // 开始游戏
            GameCallbackManager.callGameStart()
            AiolosAnalytics.get().recordEvent(NineLogoEvent.finishEvent(), "game")
        }
        App.get().removeSplashView()
        //移除加载页
        StartupViewPao.removeStartupView()
        stopBgSound()

        // 停止播放动画
        clearPendingMessages()
        qiqiSvgaView?.clearAnimation()
        birdSvgaView?.clearAnimation()
        plugin?.removeNineLogo()
    }

    // 创建单个弹跳动画序列
    private fun createBounceAnimations(startOffset: Int): List<Animation> {
        val animations = ArrayList<Animation>()
        
        // 第1次弹跳：压缩
        val shrinkAnim1 = ScaleAnimation(1f, 0.7f, 1f, 0.7f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        shrinkAnim1.duration = 150
        shrinkAnim1.fillAfter = true
        shrinkAnim1.startOffset = startOffset.toLong()
        
        // 第1次弹跳：弹起
        val expandAnim1 = ScaleAnimation(1f, 1.69f, 1f, 1.69f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        expandAnim1.duration = 242
        expandAnim1.fillAfter = true
        expandAnim1.startOffset = (startOffset + shrinkAnim1.duration).toLong()
        
        // 第2次弹跳：压缩
        val shrinkAnim2 = ScaleAnimation(1f, 0.75f, 1f, 0.75f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        shrinkAnim2.duration = 150
        shrinkAnim2.fillAfter = true
        shrinkAnim2.startOffset = (startOffset + shrinkAnim1.duration + expandAnim1.duration).toLong()
        
        // 第2次弹跳：弹起
        val expandAnim2 = ScaleAnimation(1f, 1.13f, 1f, 1.13f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        expandAnim2.duration = 58
        expandAnim2.fillAfter = true
        expandAnim2.startOffset = (startOffset + shrinkAnim1.duration + expandAnim1.duration + shrinkAnim2.duration).toLong()
        
        animations.add(shrinkAnim1)
        animations.add(expandAnim1)
        animations.add(shrinkAnim2)
        animations.add(expandAnim2)
        
        return animations
    }

    // 外层的响应入口，presenter做数据上报等
    fun handleClick(v: View) {
        if (v.id == R.id.nine_logo_play_btn) {
            finishNineLogo()
        } else {
            val value = v.tag
            // indexOf compares by equality, which ImageView does not override, so it finds the
            // view's own 0-based slot.
            val index = iconViews.indexOf(v as ImageView)
            if (value is NineLogoBean) {
                presenter!!.onLogoClick(context, value, index)
            }
        }
    }
}
