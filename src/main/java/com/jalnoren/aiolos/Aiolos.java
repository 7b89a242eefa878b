package com.jalnoren.aiolos;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.jalnoren.aiolos.anr.AnrMonitor;
import com.jalnoren.aiolos.business.abtest.ABTest;
import com.jalnoren.aiolos.interfaces.IGetAppLastUseDurationListener;
import com.jalnoren.aiolos.interfaces.IOnExitListener;
import com.jalnoren.aiolos.interfaces.ISessionListener;
import com.jalnoren.aiolos.track.AppTraceManager;
import com.jalnoren.aiolos.track.DeviceIdManager;
import com.jalnoren.aiolos.track.DeviceInfoProvider;
import com.jalnoren.aiolos.track.EventCache;
import com.jalnoren.aiolos.track.PageTracker;
import com.jalnoren.aiolos.track.SwitchManager;
import com.jalnoren.aiolos.track.UploadManager;
import com.jalnoren.aiolos.track.UserTypeLogic;
import com.jalnoren.aiolos.util.PreferenceUtils;
import com.jalnoren.aiolos.util.SecretHolder;
import com.jalnoren.aiolos.util.TimeUtils;
import com.jalnoren.aiolos.util.UsageTracker;
import com.jalnoren.analysis.EventCodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Aiolos统计SDK入口：应用启动时init（开关先于ANR与上报），并接管Activity生命周期（session、暂停计时、退出上报）
 */
public class Aiolos {
    /**
     * Eager singleton. context stays null until init, which getABTest checks.
     */
    private static final Aiolos INSTANCE = new Aiolos();
    private Context context;
    private final Map<String, ABTest> abTests = new HashMap<>();

    public static Aiolos getInstance() {
        return INSTANCE;
    }

    /**
     * 应用启动时初始化
     */
    public void init(Context context) {
        // The application context, so no Activity is kept alive by the SDK.
        this.context = context.getApplicationContext();
        AiolosConfig.packageName = context.getPackageName();
        Bundle meta = null;
        // If a lookup fails, appVersion stays null and an empty Bundle stands in for the metadata.
        try {
            AiolosConfig.appVersion = context.getPackageManager().getPackageInfo(AiolosConfig.packageName, 0).versionName;
            meta = context.getPackageManager().getApplicationInfo(AiolosConfig.packageName, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (meta == null) {
            meta = new Bundle();
        }
        // versionName, version and appVersion all take the package's versionName.
        AiolosConfig.versionName = AiolosConfig.version = AiolosConfig.appVersion;
        // APP_KEY falls back to the package name.
        AiolosConfig.appKey = meta.getString("APP_KEY", AiolosConfig.packageName);
        AiolosConfig.channel = meta.getString("UMENG_CHANNEL", "");
        // One flag sets mode, deviceType and userType together: "3" when IS_INTERNATIONAL is true,
        // otherwise "1".
        AiolosConfig.mode = AiolosConfig.deviceType = AiolosConfig.userType = meta.getBoolean("IS_INTERNATIONAL", false) ? "3" : "1";
        // This is the device's Android API level, not a version of this SDK.
        AiolosConfig.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        DebugConfig.getInstance().setDebug(meta.getBoolean("IS_DEBUG", false));
        // Empty when the metadata has no AIOLOS_SECRET.
        String secret = meta.getString("AIOLOS_SECRET", "");
        SecretHolder.setSecret(secret);
        Context app = this.context;
        String appKey = AiolosConfig.appKey;
        // 首次运行：记下安装天数与应用追溯的起点
        if (PreferenceUtils.getLong(app, PreferenceUtils.OPERATION_DAYS_TIME_KEY, -1L) == -1L) {
            // Stored in seconds. Later runs find a value here and skip this block.
            PreferenceUtils.putLong(app, PreferenceUtils.OPERATION_DAYS_TIME_KEY, TimeUtils.currentTimeSeconds());
            AppTraceManager.getInstance().saveStartupTime(app);
        }
        DeviceIdManager.getInstance().init(app, "", "");
        SwitchManager.getInstance().init(app, appKey, secret);
        UserTypeLogic.getInstance().init(app, appKey, secret);
        DeviceInfoProvider.getInstance().init(app, appKey, AiolosConfig.channel);
        EventCache.getInstance().init(app, AiolosConfig.appVersion, AiolosConfig.packageName);
        PageTracker.getInstance().init(app, appKey, AiolosConfig.channel);
        // One Hooks object serves as the lifecycle callback, the upload listener and the duration
        // listener, so session notices reach page tracking.
        Hooks hooks = new Hooks(PageTracker.getInstance().createListener());
        UploadManager uploads = UploadManager.getInstance();
        uploads.init(app, appKey, AiolosConfig.channel);
        uploads.attach(app);
        uploads.addListener(hooks);
        uploads.setDurationListener(hooks);
        AppTraceManager.getInstance().init(app, AiolosConfig.packageName, appKey);
        CrashManager.get().init(app);
        AnrMonitor.getInstance().init(app, appKey, EventCodes.productCode);
        // Activity tracking starts only when the context is an Application. Otherwise the host
        // must call onStart, onResume, onPause, onStop and onExit itself.
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(hooks);
        }
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return DebugConfig.getInstance().isDebug();
    }

    /**
     * 记录事件：事件id，可带子标签与构造参数
     */
    public void recordEvent(String eventId, String... args) {
        // With no args, a plain event is recorded. Otherwise args[0] is the sub-label, args[1] (or
        // "") is the parameter, and further args are dropped. For example, ("a","b","c","d")
        // records ("a","b","c").
        if (args == null || args.length == 0) {
            EventCache.getInstance().addSimpleEvent(eventId);
        } else {
            EventCache.getInstance().addEvent(eventId, args[0], args.length > 1 ? args[1] : "");
        }
    }

    /** 名为key的AB测试；SDK未初始化时为null */
    public synchronized ABTest getABTest(String key) {
        if (context == null) {
            return null;
        }
        ABTest test = abTests.get(key);
        if (test == null) {
            test = new ABTest(context, key);
            abTests.put(key, test);
        }
        return test;
    }

    /** 回到前台：开始或继续session，计时事件恢复，应用追溯接收广播 */
    public void onResume() {
        EventCache.getInstance().resume();
        AppTraceManager.getInstance().resume();
        UploadManager.getInstance().startSession();
    }

    /** 暂停：结算session时长，计时事件暂停 */
    public void onPause() {
        UploadManager.getInstance().pauseSession();
        EventCache.getInstance().pause();
        AppTraceManager.getInstance().pause();
    }

    /** 把内存中的事件写入缓存 */
    public void onStart() {
        EventCache.getInstance().flushEvents();
    }

    /** 应用不再可见时结束session并上报 */
    public void onStop() {
        // Through Hooks this runs for every stopped Activity, not only when the whole app leaves
        // the foreground.
        UploadManager.getInstance().endSession();
        UserTypeLogic.getInstance().refreshIfNeeded();
    }

    /** 退出：上报后（或3秒后）调用listener */
    public void onExit(IOnExitListener listener) {
        UploadManager.getInstance().onExit(listener);
    }

    /**
     * 生命周期回调：驱动session；把session通知转给页面跟踪；退出上报后停止ANR监控
     */
    private class Hooks implements Application.ActivityLifecycleCallbacks, ISessionListener,
            IGetAppLastUseDurationListener, IOnExitListener {
        private final ISessionListener pages;
        /**
         * Activities created minus those destroyed. It detects when the last one goes.
         */
        private int alive;

        Hooks(ISessionListener pages) {
            this.pages = pages;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            alive++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Activities started minus those stopped.
            UsageTracker.startedActivities++;
            // Each Activity start flushes the in-memory events to the cache.
            Aiolos.this.onStart();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Aiolos.this.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Aiolos.this.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            UsageTracker.startedActivities--;
            Aiolos.this.onStop();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            alive--;
            // Exit runs only when the last Activity is finishing. A configuration change destroys
            // without finishing, so it doesn't count.
            if (alive == 0 && activity.isFinishing()) {
                // Hooks is the exit listener, so ANR monitoring stops once the exit upload is done
                // or times out.
                Aiolos.this.onExit(this);
            }
        }

        /** 新session（或回到前台）：页面跟踪结算上一段并以uid为新页面的session */
        @Override
        public void onSessionStart(boolean newSession, long duration, String uid) {
            // Forwarded unchanged, so page tracking sees the same session boundaries as the
            // uploader.
            pages.onSessionStart(newSession, duration, uid);
        }

        @Override
        public void onSessionUse(boolean newSession, long duration) {
            pages.onSessionUse(newSession, duration);
        }

        @Override
        public void onSessionPause(long duration) {
            pages.onSessionPause(duration);
        }

        @Override
        public void receive(long duration) {
        }

        @Override
        public void onExit() {
            // Stopped only here, so ANR monitoring covers the app until the exit upload is done.
            AnrMonitor.getInstance().stop();
        }
    }
}
