package com.jalnoren.plugin.startupview.constant

import android.os.Handler

/**
 * 开屏倒计时Handler
 */
class CountdownHandler(
    listener: TimeoutListener
) : Handler(), Runnable {
    // 超时监听器
    private var listener: TimeoutListener? = listener
    private var tickCount = 0
    private var paused = false

    /**
     * 暂停倒计时
     */
    fun pause() {
        paused = true
        removeCallbacksAndMessages(null)
    }

    /**
     * 重置倒计时
     */
    fun reset() {
        removeCallbacksAndMessages(null)
        tickCount = 0
        paused = false
    }

    /**
     * 开始或恢复倒计时
     */
    fun start() {
        // Resuming after pause() keeps tickCount and waits a second before the next tick, so the
        // remaining time carries over.
        if (paused) {
            paused = false
            postDelayed(this, 1000)
        } else {
            reset()
            post(this)
        }
    }

    /**
     * The next tick is posted before counting, so reset() below can cancel it once the timeout
     * fires.
     */
    override fun run() {
        postDelayed(this, 1000) // 每秒执行一次
        tickCount++
        // 超时判定：累计3秒
        if (tickCount > 3) {
            listener?.onTimeout()
            reset()
        }
    }

    /**
     * 倒计时结束回调接口
     */
    fun interface TimeoutListener {
        fun onTimeout()
    }
}
