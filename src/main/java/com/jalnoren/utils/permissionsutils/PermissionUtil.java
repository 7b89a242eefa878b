package com.jalnoren.utils.permissionsutils;

import android.content.pm.PackageManager;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.jalnoren.app.App;

/**
 * 权限
 */
public class PermissionUtil {

    /** 打开本应用的系统设置页，让用户开启权限 */
    public static void jumpToPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + App.get().getPackageName()));
        // Needed because the application context starts the settings page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }

    public static boolean hasPermission(String permission) {
        // Denied or unknown permissions both give false.
        return App.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
