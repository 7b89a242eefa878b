/*
 * Plugin-level Activity, the top of the EngineActivity → FrameworkActivity → PluginActivity chain,
 * that forwards lifecycle, screen, call-state, activity-result, permission and back events to
 * PluginManager. Plugin resume and pause also fire on user-present, call-idle, screen-off and
 * ringing events, not only in onResume and onPause. App.curShowActNum counts started instances,
 * and MediaPlayerUtil follows resume, pause and destroy.
 */
package com.ralbetec.jalnoren;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.jalnoren.app.App;
import com.jalnoren.managers.AppKeyManager;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.MediaPlayerUtil;
import com.jalnoren.utils.downloadutils.InstallUtil;
import com.jalnoren.utils.permissionsutils.RequestPermissionResultManager;

/**
 * 插件Activity
 * <p>
 * 作用：
 * 1.管理插件生命周期
 * 2.管理系统权限回调
 * 3.添加插件所需events
 */
public class PluginActivity extends FrameworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 插件初始化
        PluginManager.get().onCreate();

        // Runs after PluginManager.onCreate, so the plugins are created before the app-key manager
        // starts.
        initManagers();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Incremented in onStart and decremented in onStop, so it stays balanced across each start
        // and stop pair.
        App.get().curShowActNum++;
        // 插件启动
        PluginManager.get().onStart();
    }

    /**
     * The key chain, plugins and music resume before super.onResume, so the base classes' resume
     * work (focus, hiding navigation) runs after the plugins' onResume.
     */
    @Override
    protected void onResume() {
        // 更新KeyChain
        updateKeyChain();

        // 插件恢复
        resumePlugins();

        //音乐开始
        MediaPlayerUtil.getInstance().onResume();

        super.onResume();
    }

    @Override
    protected void onPause() {
        // 插件暂停
        pausePlugins();

        //音乐暂停
        MediaPlayerUtil.getInstance().onPause();

        // Pause mirrors resume: plugins and music pause before the base classes.
        super.onPause();
    }

    @Override
    protected void onStop() {
        App.get().curShowActNum--;
        // 插件停止
        stopPlugins();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // 插件销毁
        destoryPlugins();
        //销毁音乐实例
        MediaPlayerUtil.getInstance().onDestory();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 先通知插件
        onActivityResultPlugins(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Request 8402 reports an uninstall result: the callback value is "0" if the package
            // named in App.uninstallApk is still installed and "1" if it is gone, and nothing is
            // sent when that name is empty. Request 8420 records an install cancellation. Any
            // exception in this block is discarded.
            if (requestCode == 8402) {
                if (!TextUtils.isEmpty(App.get().uninstallApk)) {
                    if (ApkUtil.isInstalled(App.get().uninstallApk)) {
                        GameCallbackManager.gameCallback("UNINSTALL_CALLBACK", "UNINSTALL_OK", "0");
                    } else {
                        GameCallbackManager.gameCallback("UNINSTALL_CALLBACK", "UNINSTALL_OK", "1");
                    }
                }
            } else if (requestCode == 8420) {
                // 取消安装打点
                InstallUtil.get().analytics4InstallCancel();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void finish() {
        // 插件完成
        finishPlugins();

        super.finish();
    }

    @Override
    protected void onActionScreenOff() {
        // 插件暂停
        pausePlugins();

        super.onActionScreenOff();
    }

    @Override
    protected void onActionScreenOn() {

        super.onActionScreenOn();
    }

    @Override
    protected void onActionUserPresent() {
        // 插件恢复
        resumePlugins();
        super.onActionUserPresent();
    }

    @Override
    protected void onCallStateIdle() {
        // 插件恢复
        resumePlugins();

        super.onCallStateIdle();
    }

    @Override
    protected void onCallStateOffHook() {

        super.onCallStateOffHook();
    }

    @Override
    protected void onCallStateRinging() {
        // 插件暂停
        pausePlugins();

        super.onCallStateRinging();
    }

    /**
     * 初始化管理者
     */
    private void initManagers() {
        // LY包不启动AppKey管理
        if (ApkUtil.isLY()) {
            return;
        }

        AppKeyManager.get().startUp();
    }

    /**--------------- Plugins ---------------*/

    private void resumePlugins() {
        PluginManager.get().onResume();
    }

    private void pausePlugins() {
        PluginManager.get().onPause();
    }

    private void stopPlugins() {
        PluginManager.get().onStop();
    }

    private void destoryPlugins() {
        PluginManager.get().onDestroy();
    }

    private void onActivityResultPlugins(int requestCode, int resultCode, Intent data) {
        PluginManager.get().onActivityResult(requestCode, resultCode, data);
        // Both PluginManager overloads are called; the second also receives this activity.
        PluginManager.get().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base handling runs first, then the app's permission manager, which gets only the
        // permission names, then the plugins with the full results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Android权限请求回调
        RequestPermissionResultManager.get().onRequestPermissionsResult(permissions);
        // 插件功能所需Android权限回调
        PluginManager.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Plugins hear about the back key only on release. FrameworkActivity's filtering still
        // runs afterwards in super and may consume the event, but the plugins have already been
        // told.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            PluginManager.get().onBackPressed();
        }
        return super.dispatchKeyEvent(event);
    }

    private void finishPlugins() {
        PluginManager.get().onFinish();
    }

    /**
     * 更新KeyChain
     */
    private void updateKeyChain() {
        try {
            // A failure to refresh the key chain is printed and does not stop onResume.
            KeyChainUtil.get().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
