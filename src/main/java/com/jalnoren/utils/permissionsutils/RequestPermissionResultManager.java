package com.jalnoren.utils.permissionsutils;

import android.content.pm.PackageManager;

import com.jalnoren.app.App;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限申请结果：记录每个权限最近一次申请后的授予状态
 */
public class RequestPermissionResultManager {
    private static final RequestPermissionResultManager INSTANCE = new RequestPermissionResultManager();
    /**
     * A plain HashMap, guarded by the synchronized method.
     */
    private final Map<String, Boolean> results = new HashMap<>();

    public static RequestPermissionResultManager get() {
        return INSTANCE;
    }

    public synchronized void onRequestPermissionsResult(String[] permissions) {
        if (permissions == null) {
            return;
        }
        for (String permission : permissions) {
            // Records the grant state as checked now, not the request's result array. A repeated
            // name just overwrites its entry.
            results.put(permission, App.get().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
    }
}
