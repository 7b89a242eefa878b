package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.managers.ABTestManager;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.managers.UserTypeManager;
import com.jalnoren.utils.SpUtil;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：全局状态、清单配置、屏幕与游戏尺寸、当前Activity
 */
public class App extends Application {

    private static App instance;

    /** 清单中的meta-data */
    public Bundle METADATA = new Bundle();
    /** 游戏主界面，未启动时为null */
    public Activity mainActivity;
    /** 当前显示的Activity */
    public Activity curActivity;
    public int curShowActNum;
    public boolean isFromWonderland;
    public boolean isLockGameBackPress;
    public boolean isScreenVertical;
    public boolean u3d;
    public boolean debug;
    public String channel = "";
    public String packName = "";
    public String uninstallApk = "";
    public int versionCode;
    public String versionName = "";
    public static boolean writeSDCard;

    private final List<Activity> activities = new ArrayList<>();
    private View splashView;
    private int notchHeight;

    public static App get() {
        // Null until onCreate runs, unless get(Context) filled it earlier.
        return instance;
    }

    public static App get(Context context) {
        // Allows callers that run before onCreate to reach the Application through any Context.
        if (instance == null && context != null) {
            instance = (App) context.getApplicationContext();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so everything initialised below can use App.get().
        instance = this;
        packName = getPackageName();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Without meta-data, METADATA stays an empty Bundle and the reads below fall back
                // to their defaults.
                METADATA = info.metaData;
            }
            // The long version code is cast to int, keeping only its low 32 bits.
            versionCode = (int) getPackageManager().getPackageInfo(packName, 0).getLongVersionCode();
            versionName = getPackageManager().getPackageInfo(packName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        channel = METADATA.getString("UMENG_CHANNEL", "");
        u3d = METADATA.getBoolean("IS_U3D", false);
        debug = METADATA.getBoolean("IS_DEBUG", false);
        isScreenVertical = METADATA.getBoolean("IS_SCREEN_VERTICAL", false);
        // Registered before the managers start, so Activities created from now on are tracked.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // 插件先于任何网络请求创建：共用的OkHttpClient建成时调试插件已在（网络日志拦截器）
        PluginManager.get().init();
        // Analytics is initialised before the user-type and AB test managers below call into it.
        Aiolos.getInstance().init(this);
        UserTypeManager.get().updateFirstOpenTime();
        ABTestManager.getInstance().preRequestData();
        jonathanfinerty.once.Once.initialise(this);
        com.jalnoren.bbmodule.system.route.BBRouter.get().init();
    }

    public static Bundle getMetaData() {
        return get().METADATA;
    }

    public static GameConf getGameConf() {
        // A new object each call, built from the current display metrics and meta-data; needs
        // onCreate to have run.
        return new GameConf(getPhoneConf(), getMetaData());
    }

    public static PhoneConf getPhoneConf() {
        return new PhoneConf(get().getResources().getDisplayMetrics(), get().isScreenVertical);
    }

    public static AppInfo getAppInfo() {
        return new AppInfo(get().versionCode, get().versionName);
    }

    public static DebugConfig getDebugConfig() {
        return new DebugConfig(get().debug);
    }

    /**
     * 添加启动画面，盖在Activity内容之上，直到removeSplashView
     */
    public void addSplashView(Activity activity) {
        // Only one splash view is tracked, so an earlier one is removed first.
        removeSplashView();
        View view = new View(activity);
        view.setBackgroundColor(Color.WHITE);
        // Clickable so touches do not reach the content underneath.
        view.setClickable(true);
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView = view;
    }

    public void removeSplashView() {
        // Does nothing but clear the field when no splash is shown or it was already detached.
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }

    /**
     * 启动时处理旧版本数据：版本变化时记录上一个版本
     */
    public void dealInfo() {
        int lastVersion = SpUtil.getInt("APP_VERSION_CODE", 0);
        // Runs only on a change: stored 12 and current 13 record last=12, current=13. On first
        // install last becomes 0.
        if (lastVersion != versionCode) {
            SpUtil.putInt("APP_LAST_VERSION_CODE", lastVersion);
            SpUtil.putInt("APP_VERSION_CODE", versionCode);
        }
    }

    /**
     * 退出应用
     */
    public void exit() {
        // Iterates a copy so removals in onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public Activity getCurrentAct() {
        return curActivity;
    }

    /**
     * 按类名（全名或简名）查找存活的Activity
     */
    public Activity getActivityByString(String name) {
        for (Activity activity : activities) {
            Class<?> cls = activity.getClass();
            // First match in creation order; a simple name can match classes from different
            // packages. Null if none.
            if (cls.getName().equals(name) || cls.getSimpleName().equals(name)) {
                return activity;
            }
        }
        return null;
    }

    public int getNotchHeighByGoogle() {
        return notchHeight;
    }

    /**
     * 读取刘海屏的安全区高度（Android P及以上）
     */
    public void updateNotchHeighByGoogle(Activity activity) {
        // Below P the height stays at its last value, 0 if never read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        // Insets are null until the window is attached; the height then stays unchanged.
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout != null) {
            // The largest of the four safe insets, e.g. top 80 and others 0 give 80.
            notchHeight = Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                    Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            // Also set on resume, so it follows whichever Activity came to the front last.
            curActivity = activity;
            // The main Activity is matched by its exact full class name.
            if ("com.ralbetec.jalnoren.Main".equals(activity.getClass().getName())) {
                mainActivity = activity;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            curActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (activity == mainActivity) {
                mainActivity = null;
            }
            if (activity == curActivity) {
                // Falls back to the most recently created living Activity, or null when none
                // remain.
                curActivity = activities.isEmpty() ? null : activities.get(activities.size() - 1);
            }
        }
    }

    /**
     * 屏幕尺寸：宽为长边（横屏）或短边（竖屏），单位尺寸以设计稿1920x1080为基准
     */
    public static class PhoneConf {
        private final int width;
        private final int height;

        PhoneConf(DisplayMetrics metrics, boolean vertical) {
            // Independent of the current rotation: 1080x2340 metrics give width 2340, height 1080
            // in landscape, and 1080x2340 when vertical.
            int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
            width = vertical ? shortSide : longSide;
            height = vertical ? longSide : shortSide;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** 长边与短边之比 */
        public float getRatio() {
            // The min of 1 avoids division by zero; 2340x1080 gives about 2.17.
            return (float) Math.max(width, height) / Math.max(1, Math.min(width, height));
        }

        /** 屏幕短边，以设计单位（AutoLayout）计 */
        public float getWidthUnit() {
            return Math.min(width, height) / AutoLayout.getUnitSize();
        }

        /** 屏幕长边，以设计单位（AutoLayout）计 */
        public float getHeightUnit() {
            return Math.max(width, height) / AutoLayout.getUnitSize();
        }

        public float getMarginLRUnit() {
            return 0;
        }
    }

    /**
     * 游戏区域：按清单GAME_WIDTH/GAME_HEIGHT的宽高比放进屏幕，余下部分为边框
     */
    public static class GameConf {
        private final int width;
        private final int height;
        private final int marginLR;
        private final int marginTB;
        private final boolean fullScreen;
        private final boolean closeRotate;

        GameConf(PhoneConf phone, Bundle meta) {
            int gameWidth = meta.getInt("GAME_WIDTH", 0);
            int gameHeight = meta.getInt("GAME_HEIGHT", 0);
            closeRotate = meta.getBoolean("IS_CLOSE_ROTATE", false);
            // A missing or non-positive game size fills the whole screen with no margins.
            if (gameWidth <= 0 || gameHeight <= 0) {
                fullScreen = true;
                width = phone.getWidth();
                height = phone.getHeight();
            } else {
                // The smaller scale keeps the whole game on screen: phone 2340x1080 and game
                // 1920x1080 give scale 1.0.
                float scale = Math.min(phone.getWidth() / (float) gameWidth, phone.getHeight() / (float) gameHeight);
                width = Math.round(gameWidth * scale);
                height = Math.round(gameHeight * scale);
                // Full screen only when the fitted size matches the screen exactly.
                fullScreen = width == phone.getWidth() && height == phone.getHeight();
            }
            // Integer halving: 2340-1920 gives 210 per side; an odd remainder leaves one extra
            // pixel on one side.
            marginLR = (phone.getWidth() - width) / 2;
            marginTB = (phone.getHeight() - height) / 2;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getMarginLR() {
            return marginLR;
        }

        public int getMarginTB() {
            return marginTB;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public boolean isCloseRotate() {
            return closeRotate;
        }
    }

    public static class AppInfo {
        private final int versionCode;
        private final String versionName;

        AppInfo(int versionCode, String versionName) {
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }

    public static class DebugConfig {
        private final boolean openDebug;

        DebugConfig(boolean openDebug) {
            this.openDebug = openDebug;
        }

        public boolean isOpenDebug() {
            return openDebug;
        }
    }
}
