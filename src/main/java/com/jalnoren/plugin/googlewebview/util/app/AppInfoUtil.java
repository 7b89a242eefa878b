/*
 * Static helpers that read global app state from App.get(). One picks a base URL from the debug
 * flag. The other scans installed packages for sibling apps that share a package prefix, minus a
 * fixed exclusion set and the running app.
 */
package com.jalnoren.plugin.googlewebview.util.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.app.App;

import java.util.ArrayList;
import java.util.List;

public class AppInfoUtil {

    /**
     * 用于获取 base url
     * @return debug 返回 https://fbox.test.example/，否则返回 https://fbox.example/
     */
    public static String getBaseUrl() {
        // The choice is made on every call, so a change to the debug flag takes effect on the next
        // call.
        if (App.get().debug) {
            return "https://fbox.test.example/";
        } else {
            return "https://fbox.example/";
        }
    }



    public static List<String> getRelatedAppPackages() {
        try {
            List<String> packageNames = new ArrayList<>();
            PackageManager packageManager = App.get().getPackageManager();
            // Flags 0 asks for only basic package info; the package name is all this loop reads.
            List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);

            for (int i = 0, size = packInfos.size(); i < size; i++) {
                // An entry is kept when its name contains the prefix anywhere, not only at the
                // start, and it is in neither the exclusion list nor the current app's own package
                // name.
                String packName = packInfos.get(i).packageName;

                // 查找同一开发者前缀的包名，排除以下应用
                if (packName.contains("com.ralbetec") &&
                        !TextUtils.equals(packName, "com.ralbetec.jalnoren.recommendapp") &&
                        !TextUtils.equals(packName, "com.ralbetec.jalnoren.wonderland") &&
                        !TextUtils.equals(packName, "com.ralbetec.jalnoren.bbtime.android") &&
                        !TextUtils.equals(packName, "com.ralbetec.jalnoren.recommendapp") &&
                        !TextUtils.equals(packName, "com.ralbetec.jalnoren.chants") &&
                        !TextUtils.equals(packName, "com.ralbetec.jalnoren.talk2kiki") &&
                        // 集合中不需要加入当前App
                        !TextUtils.equals(packName, App.get().packName)
                ) {
                    packageNames.add(packName);
                }
            }

            return packageNames;
        } catch (Exception e) {
            // Any failure, including one from the package manager, is logged and gives null rather
            // than an empty list, so callers must check for null.
            e.printStackTrace();

            return null;
        }
    }
}
