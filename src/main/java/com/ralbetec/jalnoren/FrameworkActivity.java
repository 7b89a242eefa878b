/*
 * Framework-level Activity on top of EngineActivity that orders startup and keeps the window
 * immersive. onCreate uses the IS_JUMP_ROTOR_PACKAGE extra to decide whether this launch goes
 * straight into the game (key chain init plus the game-start callback) or through the startup
 * page, which may be delayed by 5 s. With IS_HUAWEI_DRM metadata set, setRootView is skipped here
 * and HuaweiDrmPao.check runs instead. Navigation bars are hidden again on create, resume, init
 * and focus gain. Back presses pass through the nine-grid plugin and the game's back-lock flag
 * unless the launch came from a jump.
 */
package com.ralbetec.jalnoren;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalnoren.app.App;
import com.jalnoren.app.KeyChainProxy;
import com.jalnoren.managers.BaseServiceManager;
import com.jalnoren.plugins.pao.HuaweiDrmPao;
import com.jalnoren.plugins.pao.NineLogoPao;
import com.jalnoren.plugins.pao.StartupViewPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.downloadutils.InstallUtil;

/**
 * 框架Activity
 * <p>
 * 作用：
 * 1.管理应用生命周期
 * 2.管理应用广播
 */
public class FrameworkActivity extends EngineActivity {

    //跳转广告包
    public static final String IS_JUMP_ROTOR_PACKAGE = "IS_JUMP_ROTOR_PACKAGE";
    /**
     * false 启动的时候跳转启动广告页
     * true 不跳转启动广告页,直接run起来
     */
    private boolean isJumpRotorPackage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏底部导航按钮
        hideNavigation();

        //判断是否需要正常跳转广告
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(IS_JUMP_ROTOR_PACKAGE))) {
            isJumpRotorPackage = true;
        }

        // The splash view is skipped only for a jump launch in a non-u3d build.
        if (App.get().u3d || !isJumpRotorPackage) {
            // 添加启动动画
            App.get().addSplashView(this);
        }

        // 启动时，需要考虑旧数据处理
        App.get().dealInfo();

        // 清理无用服务
        BaseServiceManager.get().removeRubbish();

        //设置屏幕旋转
        setScreenRotation();

        //注册管理音量流
        registerManagerStreamVolum();

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 是否使用华为DRM
        if (App.get().METADATA.getBoolean("IS_HUAWEI_DRM", false)) {
            // 检查是否允许使用DRM
            HuaweiDrmPao.check();
        } else {
            // 设置布局
            setRootView();
        }

        // 注册广播
        registerReceiver();

        // 跳转游戏分发，就不展示开屏广告
        if (isJumpRotorPackage) {
            // A jump launch skips the startup page and signals game start right away.
            KeyChainProxy.frameInit();
            // 游戏回调
            GameCallbackManager.callGameStart();
        } else {
            // 是否延时5秒钟调用启动广告页
            if (isDelayShowSplashView()) {
                // The startup page is posted with a 5000 ms delay only when isDelayShowSplashView
                // holds; otherwise it launches at once.
                UIUtil.postTaskDelay(new Runnable() {
                    @Override
                    public void run() {
                        // 加载开屏页
                        StartupViewPao.INSTANCE.launch();
                    }
                }, 5000);
            } else {
                // 加载开屏页
                StartupViewPao.INSTANCE.launch();
            }
        }
    }

    /**
     * LY包存在百度广告或侧边栏插件时，延时调用开屏页
     */
    private boolean isDelayShowSplashView() {
        Object baidu = PluginUtil.INSTANCE.getPlugin("BaiduMobAds");
        Object sidebar = PluginUtil.INSTANCE.getPlugin("Skydex");
        // True only for LY builds that also have the BaiduMobAds or Skydex plugin. Both lookups
        // run even for non-LY builds.
        return ApkUtil.isLY() && (baidu != null || sidebar != null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 隐藏底部导航按钮
        hideNavigation();

        //海外用户超时时间
        if (ApkUtil.isInternationalApp()) {
            changeUserTimeOut();
        }
    }

    @Override
    protected void onDestroy() {
        // 移除广播
        unregisterReceiver();

        super.onDestroy();
    }

    @Override
    public void finish() {
        // 移除广播
        unregisterReceiver();

        super.finish();
    }

    @Override
    public void init() {
        super.init();

        // 隐藏底部导航按钮
        hideNavigation();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Immersive mode is applied again each time the window regains focus, because other
            // windows taking focus can bring the system bars back.
            hideNavigation();
        }

        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        //海外用户还原超时时间
        if (ApkUtil.isInternationalApp()) {
            restoreUserTimeOut();
        }

        super.onPause();
    }

    private void changeUserTimeOut() {
    }

    private void restoreUserTimeOut() {
    }

    /**
     * 隐藏底部导航按钮
     */
    private void hideNavigation() {
        // The sticky immersive flag needs API 19 (KITKAT); older versions keep the default system
        // UI.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // hide nav bar
        }

    }

    /**
     * 设置屏幕旋转
     */
    private void setScreenRotation() {
        if (!App.get().isScreenVertical && App.getGameConf().isCloseRotate()) {
            // Landscape is forced only for landscape games with rotation closed; portrait games
            // are not changed here.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 注册管理音量流
     */
    private void registerManagerStreamVolum() {
        // The hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        InstallUtil.get().init();
    }

    /**
     * 移除广播
     */
    private void unregisterReceiver() {
        // Reached from both finish and onDestroy, so InstallUtil.destory can run twice for one
        // activity.
        InstallUtil.get().destory();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Jump launches keep the default back handling. Otherwise, a true result from either check
        // consumes the back key before the base class sees it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isJumpRotorPackage) {
                return super.dispatchKeyEvent(event);
            }

            // 九宫格返回
            if (NineLogoPao.isBackPressed()) {
                return true;
            }

            // 是否需要禁止返回键
            if (App.get().isLockGameBackPress) {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
