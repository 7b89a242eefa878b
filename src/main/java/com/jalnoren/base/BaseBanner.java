package com.jalnoren.base;

import android.widget.FrameLayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

/**
 * Banner基类：加载、预加载、轮播与出错重载。
 * <p>
 * 预加载（startPreLoad）的广告加载成功后等待被取出展示，展示（explore）后才开始轮播；
 * 直接加载（startLogic）的广告加载成功即开始轮播。轮播：每隔interval秒重新loadAd；
 * 出错重载：加载失败后隔interval秒重新loadAd。预加载中的失败不重载，由调用方换下一个广告。
 */
public abstract class BaseBanner extends RelativeLayout {
    /** 轮播：展示后每隔interval秒重新加载 */
    protected boolean repeat;
    /** 轮播与重载的间隔（秒） */
    private int interval = 30;
    /**
     * When true, a failed load outside preload schedules another loadAd after interval seconds.
     */
    private boolean reloadWhenError;
    /**
     * True between startPreLoad and explore; while set, success and failure schedule nothing.
     */
    private boolean preloadAd;
    /**
     * Set on the first successful load; onResume restarts the rotation only once this is true.
     */
    private boolean adLoaded;
    /**
     * While paused, scheduleReload removes the pending task and queues nothing new.
     */
    private boolean paused;
    private String activityName = "";
    /**
     * Bound to the main looper, so reloadTask and every loadAd it triggers run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single queued task; every cancel removes this same instance, so at most one reload is
     * ever pending.
     */
    private final Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    public BaseBanner(Context context) {
        super(context);
    }

    /**
     * @param interval 间隔（秒），不大于0时保持默认30秒
     */
    public void setRepeat(boolean repeat, int interval) {
        this.repeat = repeat;
        if (interval > 0) {
            this.interval = interval;
        }
    }

    public void setReloadWhenError(boolean reloadWhenError) {
        this.reloadWhenError = reloadWhenError;
    }

    /** 预加载：加载成功后等待展示 */
    public void startPreLoad() {
        preloadAd = true;
        loadAd();
    }

    /** 直接加载并展示 */
    public void startLogic() {
        preloadAd = false;
        loadAd();
    }

    /** 加载广告，子类发起请求；取消已排定的重新加载 */
    public void loadAd() {
        // Subclasses should call super first so a pending reload does not fire a second request
        // while this one is in flight.
        handler.removeCallbacks(reloadTask);
    }

    public void loadAdSuccess() {
        adLoaded = true;
        if (!preloadAd) {
            // Direct loads start rotating on success; preloaded ads wait for explore.
            scheduleReload(repeat);
        }
    }

    public void loadAdFail(String errorMsg) {
        if (!preloadAd) {
            // A failure during preload is left to the caller to move on to the next ad.
            scheduleReload(reloadWhenError);
        }
    }

    /** 广告已展示（曝光）：预加载结束，开始轮播 */
    public void explore() {
        preloadAd = false;
        scheduleReload(repeat);
    }

    public boolean isPreloadAd() {
        return preloadAd;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void onPause() {
        paused = true;
        handler.removeCallbacks(reloadTask);
    }

    public void onResume() {
        paused = false;
        // Resuming always waits a full interval again, not just the time left before pause.
        if (adLoaded && !preloadAd) {
            scheduleReload(repeat);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops the main-thread handler from calling loadAd on a detached view.
        handler.removeCallbacks(reloadTask);
        super.onDetachedFromWindow();
    }

    private void scheduleReload(boolean reload) {
        handler.removeCallbacks(reloadTask);
        if (reload && !paused) {
            // The long multiplier keeps large intervals from overflowing int. For example, 30 s
            // gives 30000 ms.
            handler.postDelayed(reloadTask, interval * 1000L);
        }
    }
}
