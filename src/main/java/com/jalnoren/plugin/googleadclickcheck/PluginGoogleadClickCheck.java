package com.jalnoren.plugin.googleadclickcheck;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.googleadclickcheck.manger.GoogleadClickCheckManger;

/**
 * 插件"GoogleadClickCheck"：跟踪Activity生命周期，第三方广告页关闭后检测是关闭还是跳转了商店
 */
public class PluginGoogleadClickCheck extends BasePlugin implements Application.ActivityLifecycleCallbacks {
    /**
     * Count of started activities. The app is treated as in the foreground while this is above
     * zero.
     */
    private int startedCount;

    public PluginGoogleadClickCheck() {
        // Callbacks start at registration, so an activity that was already started when this
        // instance was built is not counted.
        App.get().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        GoogleadClickCheckManger.get().hookActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        GoogleadClickCheckManger.get().isAtForeground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Android pauses an activity before it stops, so the leaving activity is checked while
        // isAtForeground still reflects it.
        GoogleadClickCheckManger.get().checkLeavingActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero so a stop without a counted start cannot push the count negative.
        startedCount = Math.max(0, startedCount - 1);
        GoogleadClickCheckManger.get().isAtForeground = startedCount > 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
