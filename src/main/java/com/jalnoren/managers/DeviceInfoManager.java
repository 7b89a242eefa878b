package com.jalnoren.managers;

import android.content.pm.PackageInfo;

import com.jalnoren.app.App;

/**
 * 设备信息
 */
public class DeviceInfoManager {
    private static final DeviceInfoManager INSTANCE = new DeviceInfoManager();

    public static DeviceInfoManager get() {
        return INSTANCE;
    }

    /** 设备上是否只装了本应用一个com.ralbetec应用："1"是，"0"否 */
    public String isOnlyOneJalnorenAppStr() {
        // Zero matching packages also gives "1", so the result is "0" only when two or more are
        // installed.
        int count = 0;
        for (PackageInfo info : App.get().getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.startsWith("com.ralbetec.")) {
                count++;
            }
        }
        return count <= 1 ? "1" : "0";
    }
}
