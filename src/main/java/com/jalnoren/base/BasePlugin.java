package com.jalnoren.base;

import android.app.Activity;
import android.content.Intent;

/**
 * 插件基类：PluginManager创建插件并分发Activity生命周期
 */
public abstract class BasePlugin {

    /** 插件参数是否齐全、可用 */
    public boolean check() {
        // The default accepts every plugin; override to reject missing parameters.
        return true;
    }

    /**
     * Lifecycle hooks are empty by default, so subclasses override only the ones they need.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onFinish() {
    }

    public void onBackPressed() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * This overload also passes the Activity that received the result.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
