package com.jalnoren.managers;

import com.jalnoren.utils.SpUtil;

/**
 * 权限服务：记录启动时申请权限的次数
 */
public class PermissionsServiceManager {
    private static final PermissionsServiceManager INSTANCE = new PermissionsServiceManager();

    public static PermissionsServiceManager get() {
        return INSTANCE;
    }

    /**
     * Each call adds one to the stored count, so it should run once per launch.
     */
    public void init() {
        SpUtil.putInt("PERMISSION_REQUEST_COUNT", SpUtil.getInt("PERMISSION_REQUEST_COUNT", 0) + 1);
    }
}
