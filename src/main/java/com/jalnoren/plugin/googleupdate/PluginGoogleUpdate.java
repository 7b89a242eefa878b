package com.jalnoren.plugin.googleupdate;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.googleupdate.update.GoogleUpdateManager;
import com.jalnoren.plugin.googleupdate.update.UpdateEventReporter;
import com.jalnoren.plugins.interfaces.IJalnorenUpdate;

/**
 * 插件"JalnorenUpdate"：Google Play应用内更新，后台配置决定是否强制
 */
public class PluginGoogleUpdate extends BasePlugin implements IJalnorenUpdate {
    /** 更新流程的请求码 */
    public static final int REQUEST_CODE = 9008;

    @Override
    public void onCreate() {
        GoogleUpdateManager.INSTANCE.init();
    }

    @Override
    public void onResume() {
        GoogleUpdateManager.INSTANCE.checkForDownloadedUpdate();
        GoogleUpdateManager.INSTANCE.checkForInProgressUpdate();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for other request codes belong to other flows and are ignored here.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            UpdateEventReporter.INSTANCE.reportAcceptedEvent();
        } else {
            UpdateEventReporter.INSTANCE.reportCanceledEvent();
        }
    }

    @Override
    public boolean isUpdate() {
        // An available version code above zero means an update exists. Zero or a negative value
        // means none.
        return GoogleUpdateManager.INSTANCE.getAvailableVersionCode() > 0;
    }

    @Override
    public boolean isForceUpdate() {
        return GoogleUpdateManager.INSTANCE.isForceUpdate();
    }

    @Override
    public void handleAppUpdate() {
        GoogleUpdateManager.INSTANCE.startUpdate();
    }

    /**
     * Same as handleAppUpdate: both only start the update flow.
     */
    @Override
    public void launchJalnorenUpdate() {
        GoogleUpdateManager.INSTANCE.startUpdate();
    }

    @Override
    public int getUpdateDownloadStatus() {
        return GoogleUpdateManager.INSTANCE.getInstallStatus();
    }
}
