/*
 * Draws a countdown ring: a full background circle with a progress arc on top that grows clockwise
 * from the top. start sizes the view and the arc bounds from design units and resets the tick
 * counters. resume then runs an RxJava interval on the main thread, and each tick updates
 * sweepAngle and redraws. pause unsubscribes and adds the ticks already run to elapsedTicks, so
 * the next resume continues from that point. The listener is told at each whole second and when
 * the ticks run out, and start must come before resume, since with totalTicks at zero resume
 * starts nothing.
 */
package com.jalnoren.plugin.babybusinterstitial.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.jalnoren.plugin.babybusinterstitial.R
import com.jalnoren.utils.UIUtil
import com.superdo.magina.autolayout.AutoLayout
import com.superdo.magina.autolayout.util.LayoutUtil
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 圆环进度条
 */
class TimerCircleBarView : View {

    // 画笔
    private val progressPaint: Paint = Paint()
    private val backgroundPaint: Paint = Paint()


    // 外切矩形
    private var arcBounds: RectF? = null
    // 画弧度
    private var sweepAngle = 0f
    // 弧度时间监听
    private var listener: ProgressListener? = null

    // 弧度time
    private var subscription: Subscription? = null
    // 每秒countdown循环次数
    private val ticksPerSecond = 20

    // 总时长的弧度数
    private var totalTicks = 0

    // 已经走过的弧度数
    private var currentTick = 0

    // 有暂停的可能，需要用到
    private var elapsedTicks = 0

    // 每次countdown能走多少度
    private var degreesPerTick = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    init {
        initPaints()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 开始画（start之前还没有外切矩形）
        val arcBounds = arcBounds ?: return
        // The background ring is drawn first so the progress arc covers it; -90 degrees puts the
        // arc's start at the top of the circle.
        canvas.run {
            drawArc(arcBounds, 0f, 360f, false, backgroundPaint)
            drawArc(arcBounds, -90f, sweepAngle, false, progressPaint)
        }
    }

    private fun initPaints() {
        // 初始化 background画笔
        backgroundPaint.apply {
            style = Paint.Style.STROKE
            color = UIUtil.getColor(R.color.plugin_jalnoren_interstitial_timer_bg)
            isAntiAlias = true
        }

        // 初始化 progress画笔
        progressPaint.apply {
            style = Paint.Style.STROKE
            color = UIUtil.getColor(R.color.plugin_jalnoren_interstitial_timer_progress)
            isAntiAlias = true
        }
    }

    /**
     * 暂停
     */
    fun pause() {
        // Stops the ticks; the ticks of this run are then added to the ticks of earlier runs.
        subscription?.unsubscribe()
        // 已经走过的弧度数加上已经画过的弧度数，记录这个值方便后面绘画
        elapsedTicks += currentTick
    }

    /**
     * 开始
     *
     * @param left_right_art 外切圆的左右的比例边index
     * @param top_bottom_art 外切圆的上下的比例边index
     * @param strokeArt      画笔的大小在设计图中的index
     * @param time           时间
     * @param listener       监听
     */
    fun start(
        left_right_art: Float,
        top_bottom_art: Float,
        strokeArt: Float,
        time: Int,
        listener: ProgressListener
    ) {
        initArcRect(left_right_art, top_bottom_art, strokeArt)
        setProgressNum(time)
        this.listener = listener
    }

    /**
     * 恢复, 必须在调用 start 之后调用
     */
    fun resume() {
        // Treats the timer as running only if a subscription exists and is still subscribed, so a
        // second resume does not start a second timer.
        val isActive = !(subscription == null || subscription?.isUnsubscribed == true)
        val num = totalTicks - elapsedTicks
        if (!isActive && num > 0) {
            // 开始计时
            currentTick = 0
            // Runs one tick every 50 ms and takes only the ticks left; for example, 60 total with
            // 10 elapsed takes 50, and after the last tick onCompleted fires. onBackpressureDrop
            // skips ticks the main thread cannot keep up with.
            subscription = Observable.interval(1000 / ticksPerSecond.toLong(), TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .take(num)
                .subscribe(object : Observer<Long?> {
                    override fun onCompleted() {
                        listener?.onCompleted()
                        // Clears the handle so isActive reads false on a later resume.
                        subscription = null
                    }

                    override fun onError(e: Throwable) {
                        // An error reaches the listener through the same onCompleted call as a
                        // normal finish.
                        listener?.onCompleted()
                        subscription = null
                    }

                    override fun onNext(l: Long?) {
                        // The interval index restarts at 0 on every resume, so the drawn position
                        // is elapsedTicks plus this index; pause adds the ticks done (index + 1).
                        currentTick = l!!.toInt() + 1
                        // For example, after a pause at index 9, elapsedTicks is 10, so the first
                        // tick of the new run draws position 10, not 0.
                        val tick = elapsedTicks + l
                        updateViewUI(tick)
                    }
                })
        }
    }

    /**
     * 设置外围矩形框一直屏幕的百分比，以及笔画的宽度
     */
    private fun initArcRect(left_right_art: Float, top_bottom_art: Float, strokeArt: Float) {
        val unitSize = AutoLayout.getUnitSize()
        val halfStroke = strokeArt * 0.5f
        // Insets the rectangle by half the stroke so the stroke stays inside the view. For
        // example, strokeArt 10 and a width of 100 units give a left edge at 5 and a right edge at
        // 95 units.
        arcBounds = RectF(halfStroke * unitSize, halfStroke * unitSize, (left_right_art - halfStroke) * unitSize, (top_bottom_art - halfStroke) * unitSize)

        // Passes the same width and height units to LayoutUtil, and the stroke width is scaled by
        // the same unit size.
        LayoutUtil.adapterView4RL(this, left_right_art, top_bottom_art)
        backgroundPaint.strokeWidth = strokeArt * unitSize
        progressPaint.strokeWidth = strokeArt * unitSize
    }

    /**
     * 设置圆环总时长，一秒刷新总次数，总走了多少度，一秒走多少度
     */
    private fun setProgressNum(second: Int) {
        // A time of 3 s gives 60 ticks at 6 degrees per tick, so the ring is full after 60 ticks.
        totalTicks = second * ticksPerSecond
        currentTick = 0
        elapsedTicks = 0
        // 每次countdown能走多少度
        degreesPerTick = 360f / totalTicks
    }

    /**
     * 绘画ui
     */
    private fun updateViewUI(tick: Long) {
        this.sweepAngle = degreesPerTick * tick
        // Reports only on whole-second ticks: ticks 0, 20 and 40 report seconds 0, 1 and 2.
        if (tick % ticksPerSecond == 0L) {
            listener?.onProgress((tick / ticksPerSecond).toInt())
        }
        // postInvalidate 可以在子线程中强制刷新
        this.postInvalidate()
    }

    /**
     * 延时监听器
     */
    interface ProgressListener {
        /**
         * Receives the number of whole seconds passed, starting with 0 on the first tick.
         */
        fun onProgress(second: Int)
        /**
         * Called when the last tick is done or when the timer fails.
         */
        fun onCompleted()
    }
}
