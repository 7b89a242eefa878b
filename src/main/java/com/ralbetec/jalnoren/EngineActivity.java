/*
 * Engine-level Activity that builds the view tree hosting the Cocos2d-x GL surface and bridges key
 * and lifecycle events into the engine. init picks one of three layouts: a surface capped at the
 * metadata MAX_RATATION aspect ratio, a full-screen surface, or a surface of the game's configured
 * size flanked by image frames from the assets. init only stores the result in rootLayout;
 * setRootView installs it as the content view later, so init must run first. Key presses are sent
 * to the Lua function game_global_event_handler on the GL thread, and start and stop are posted to
 * native code as notifications.
 */
package com.ralbetec.jalnoren;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.utils.LogUtil;
import com.elravik.framework.PluginWrapper;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxRenderer;

/**
 * 游戏引擎层Activity
 * <p>
 * 作用：
 * 1.初始化游戏和引擎
 * 2.添加引擎屏幕适配
 */
public class EngineActivity extends BBCocos2dxActivity {

    // 左边框
    final static private String leftFramePath = "frame/frame_left.png";
    // 右边框
    final static private String rightFramePath = "frame/frame_right.png";
    // 上边框
    final static private String topFramePath = "frame/frame_top.png";
    // 下边框
    final static private String bottomFramePath = "frame/frame_bottom.png";
    // 布局
    private LinearLayout rootLayout;
    // 键码
    private int keyCode;

    /**
     * 初始化
     */
    @Override
    public void init() {

        // 高于最大宽高比时需要使用黑边
        float maxRatio = App.getMetaData().getFloat("MAX_RATATION", 0f);
        LogUtil.e("ratio", "android.max_aspect = " + maxRatio);
        // A MAX_RATATION of 0, which is also the value when the metadata is missing, turns the cap
        // off; for example, maxRatio 2.0 with a phone ratio of 2.17 takes this branch.
        if (maxRatio > 0 && App.getPhoneConf().getRatio() > maxRatio) {
            // 全屏
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // CENTER gravity places the smaller surface container in the middle of the screen.
            rootLayout = new RatioLinearLayout(this);
            rootLayout.setGravity(Gravity.CENTER);
            rootLayout.setLayoutParams(params);
            // 增加纯引擎(Surface)
            addRatioSurface(rootLayout, maxRatio);


        } else {
            // 全屏显示
            if (App.getGameConf().isFullScreen()) {
                // 全屏
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The surface fills the whole screen with no frames.
                rootLayout = new LinearLayout(this);
                rootLayout.setLayoutParams(params);
                // 增加纯引擎(Surface)
                addGlSurface(rootLayout);
            } else {
                // 全屏
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rootLayout = new LinearLayout(this);
                rootLayout.setLayoutParams(params);

                // 1.是否需要显示出来(左右比较)
                if (App.getGameConf().getMarginLR() > 0) {
                    // 水平
                    rootLayout.setOrientation(LinearLayout.HORIZONTAL);

                    // 增加左边框
                    addLeftFrame(rootLayout);

                    // 2.是否需要显示出来(上下比较)
                } else if (App.getGameConf().getMarginTB() > 0) {
                    // 垂直
                    rootLayout.setOrientation(LinearLayout.VERTICAL);

                    addTopFrame(rootLayout);
                }

                // 增加容器
                addCenteredSurface(rootLayout);


                // 1.是否需要显示
                if (App.getGameConf().getMarginLR() > 0) {
                    // 增加右边框
                    addRightFrame(rootLayout);
                } else if (App.getGameConf().getMarginTB() > 0) {

                    // 增加下边框
                    addBottomFrame(rootLayout);
                }
            }
        }
    }

    /***
     * 增加左边框
     * @param layout
     */
    private void addLeftFrame(LinearLayout layout) {
        // 创建
        ImageView imageView = createFrameImage(
                leftFramePath,
                new LinearLayout.LayoutParams(App.getGameConf().getMarginLR(), App.getGameConf().getHeight())
        );
        // 添加
        layout.addView(imageView);
    }

    /***
     * 增加右边框
     * @param layout
     */
    private void addRightFrame(LinearLayout layout) {
        // 创建
        ImageView imageView = createFrameImage(
                rightFramePath,
                new LinearLayout.LayoutParams(App.getGameConf().getMarginLR(), App.getGameConf().getHeight())
        );
        // 添加
        layout.addView(imageView);
    }

    /***
     * 增加上边框
     * @param layout
     */
    private void addTopFrame(LinearLayout layout) {
        // 创建
        ImageView imageView = createFrameImage(
                topFramePath,
                new LinearLayout.LayoutParams(App.getGameConf().getWidth(), App.getGameConf().getMarginTB())
        );
        // 添加
        layout.addView(imageView);
    }

    /***
     * 增加下边框
     * @param layout
     */
    private void addBottomFrame(LinearLayout layout) {
        // 创建
        ImageView imageView = createFrameImage(
                bottomFramePath,
                new LinearLayout.LayoutParams(App.getGameConf().getWidth(), App.getGameConf().getMarginTB())
        );
        // 添加
        layout.addView(imageView);
    }

    /***
     * 创建Image
     * @param imageAssetPath
     * @param params
     */
    private ImageView createFrameImage(String imageAssetPath, LinearLayout.LayoutParams params) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(params);
        // Every caller in this class passes a non-empty constant path, so this guard only matters
        // for new callers.
        if (!TextUtils.isEmpty(imageAssetPath)) {
            // 设置缩放方式
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // try-with-resources closes the asset stream. On IOException the error is logged and
            // the ImageView stays blank but keeps its layout size, so the frame geometry is
            // unchanged.
            try (InputStream in = getAssets().open(imageAssetPath)) {
                // 设置图片
                imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return imageView;
    }

    /**
     * 增加引擎(Surface)
     *
     * @param layout
     */
    private void addGlSurface(LinearLayout layout) {
        // 全屏
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 创建Surface
        mGLSurfaceView = onCreateView();
        // 模拟器上指定EGL配置
        if (isAndroidEmulator()) {
            // On emulators the EGL config is pinned to 8-bit RGBA with a 16-bit depth buffer and
            // no stencil.
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        // 设置渲染类
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        // 添加到布局
        layout.addView(mGLSurfaceView, params);
    }

    /**
     * 添加引擎(Surface)
     *
     * @param layout
     */
    private void addRatioSurface(LinearLayout layout, float maxRatio) {

        // 需要注意竖屏和横屏的设置
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                App.get().isScreenVertical ?
                        ViewGroup.LayoutParams.MATCH_PARENT : (int) (App.getPhoneConf().getWidth() * maxRatio),
                App.get().isScreenVertical ?
                        (int) (App.getPhoneConf().getWidth() * maxRatio) : ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the long axis is capped: in portrait the height becomes width × maxRatio, and in
        // landscape the width does. For example, width 1080 and maxRatio 2.0 give 2160 px on the
        // long axis, while the short axis fills the parent.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(params);
        // 创建Surface
        mGLSurfaceView = onCreateView();
        // 模拟器上指定EGL配置
        if (isAndroidEmulator()) {
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        // 设置渲染类
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        // 添加到布局
        frameLayout.addView(mGLSurfaceView);
        // The surface is added to the FrameLayout without params, so it fills that container,
        // whose params carry the capped size.
        layout.addView(frameLayout);
    }

    /**
     * 增加容器
     *
     * @param layout
     */
    private void addCenteredSurface(LinearLayout layout) {
        // The container is exactly the configured game width × height. The left and right frames
        // use the same height and the top and bottom frames the same width, so they line up with
        // it. Each surface method reassigns mGLSurfaceView, and init runs only one of them, so the
        // field refers to the surface that is actually in the layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(App.getGameConf().getWidth(), App.getGameConf().getHeight());
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(params);
        // 创建Surface
        mGLSurfaceView = onCreateView();
        // 模拟器上指定EGL配置
        if (isAndroidEmulator()) {
            mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        }
        // 设置渲染类
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        // 添加到布局
        frameLayout.addView(mGLSurfaceView);
        layout.addView(frameLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("Test", "onCreate");
        // 是否从Wonderland入口进入
        App.get().isFromWonderland = getIntent().getBooleanExtra("IS_FROM_WONDERLAND", false);

        // 调试模式下写入渠道号时不做校验
        if (App.get().debug) {
            CallNative.setUserDefaultWithoutVertify("BB_CHANNEL_ID", App.get().channel);
        } else {
            CallNative.setUserDefault("BB_CHANNEL_ID", App.get().channel);
        }
        // 插件框架（com.elravik.framework）取得引擎的Context
        PluginWrapper.init(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 当前键码
        this.keyCode = keyCode;
        // ENTER is reported to Lua as DPAD_CENTER, so the event string becomes
        // GLOBAL_EVENT_KEY_DOWN_23 instead of ..._66. super still receives the unmapped keyCode
        // parameter.
        if (this.keyCode == KeyEvent.KEYCODE_ENTER) {
            // ENTER键按确认键(DPAD_CENTER)处理
            this.keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        }
        // The value is copied into a final local because the runnable runs later on the GL thread,
        // when the keyCode field may already hold a later key.
        final int code = this.keyCode;
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge
                        .callLuaGlobalFunctionWithString("game_global_event_handler", "GLOBAL_EVENT_KEY_DOWN_" + code);
            }
        });

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 当前键码
        this.keyCode = keyCode;
        // The same mapping is applied on key release, so the down and up events for ENTER carry
        // one code.
        if (this.keyCode == KeyEvent.KEYCODE_ENTER) {
            // ENTER键按确认键(DPAD_CENTER)处理
            this.keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        }
        final int code = this.keyCode;
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge
                        .callLuaGlobalFunctionWithString("game_global_event_handler", "GLOBAL_EVENT_KEY_UP_" + code);
            }
        });
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 修改焦点
        setFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Start is posted after the base class has started and stop is posted before it stops, so
        // each notification goes out while the activity is still in the started state.
        CallNative.postNotification("APP_ON_START");
    }

    @Override
    protected void onStop() {
        CallNative.postNotification("APP_ON_STOP");

        super.onStop();
    }


    /**
     * 设置焦点
     */
    public void setFocus() {
        // Does nothing when no surface exists yet, that is before init has run, or when the
        // surface already has focus.
        if (mGLSurfaceView != null && !mGLSurfaceView.hasFocus()) {
            mGLSurfaceView.requestFocus();
        }
    }

    /**
     * 设置布局
     */
    public void setRootView() {
        // rootLayout is set only by init, so this must be called after init. FrameworkActivity
        // calls it from onCreate unless the Huawei DRM branch is taken.
        LogUtil.t("setRootView");
        LogUtil.t("setRootView:" + System.currentTimeMillis());
        // 设置布局
        setContentView(rootLayout);
    }
}
