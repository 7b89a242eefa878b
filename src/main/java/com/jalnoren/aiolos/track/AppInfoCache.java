package com.jalnoren.aiolos.track;

import android.content.pm.PackageInfo;

import com.jalnoren.aiolos.Aiolos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用收集（开关app_collect打开时上报"collect"）：设备上已安装应用的包名
 */
public class AppInfoCache {
    private static final AppInfoCache INSTANCE = new AppInfoCache();

    public static AppInfoCache getInstance() {
        return INSTANCE;
    }

    public JSONObject getAppInfo() {
        JSONArray apps = new JSONArray();
        // Flag 0 requests no extra package details. On newer Android the list may be limited by
        // package visibility rules.
        for (PackageInfo info : Aiolos.getInstance().getContext().getPackageManager().getInstalledPackages(0)) {
            apps.put(info.packageName);
        }
        try {
            return new JSONObject().put("apl", apps);
        } catch (JSONException e) {
            // Callers must handle a null result here.
            return null;
        }
    }
}
