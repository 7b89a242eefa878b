/*
 * Holds remote on/off switches for page tracking, crash capture, ANR capture and app-info
 * collection. init first loads the last stored values into a SwitchConfig, then posts a request
 * whose reply overwrites each flag in memory and stores it under the same preference keys, so the
 * next start begins from the last server answer. Until a reply arrives, or if the request fails,
 * the stored values stay in effect, each defaulting to false. When deviceType is "3", app-info
 * collection stays off.
 */
package com.jalnoren.aiolos.track;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.network.HttpManager;
import com.jalnoren.aiolos.util.GzipUtil;
import com.jalnoren.aiolos.util.PreferenceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchManager {
    private static final SwitchManager INSTANCE = new SwitchManager();
    /**
     * Null until init; isCrashEnabled guards against that, and other readers call getConfig
     * directly.
     */
    private SwitchConfig config;

    private SwitchManager() {
    }

    public static synchronized SwitchManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String appSecret) {
        try {
            // Built before the request because the response callback writes into this object.
            config = new SwitchConfig(context);
            fetchSwitches(context, appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SwitchConfig getConfig() {
        return config;
    }

    public boolean isCrashEnabled() {
        // Reports false before init has created the config.
        if (getConfig() == null) return false;
        return getConfig().crashSwitch;
    }

    @SneakyThrows
    public void fetchSwitches(Context context, String appKey) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("app_key", appKey);
        jsonObject.put("version", AiolosConfig.version);
        jsonObject.put("dvt", AiolosConfig.deviceType);
        Map<String, String> map = new HashMap<>();
        // The request JSON (app key, SDK version and device type) goes through
        // GzipUtil.compressToBase64 and is sent as the form field "data".
        map.put("data", GzipUtil.compressToBase64(jsonObject.toString()));
        if (Aiolos.getInstance().isDebug()) {
            Log.e("com.example.vendor", "aiolos====请求url：https://switch.vendor.example====参数：" + jsonObject.toString());
        }
        HttpManager.getInstance().postForm("https://switch.vendor.example", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged; the stored flags stay in force.
                if (Aiolos.getInstance().isDebug()) {
                    Log.e("com.example.vendor", "aiolos====请求开关失败");
                }
            }

            @SneakyThrows
            @Override
            public void onResponse(Call call, Response response) {
                // A non-successful response is closed without being read, leaving every flag
                // unchanged.
                if (response != null && response.isSuccessful()) {
                    try {
                        String resBodyStr = response.body().string();
                        if (Aiolos.getInstance().isDebug()) {
                            Log.e("com.example.vendor", "aiolos====请求开关返回数据" + resBodyStr);
                        }
                        // A body that is not a JSON object throws here, before any flag changes,
                        // and is caught below.
                        JSONObject reply = new JSONObject(resBodyStr);
                        String status = reply.optString("status");
                        // optString returns an empty string for a missing key, so any value other
                        // than "1", including none, turns the switch off and stores false.
                        if ("1".equals(status)) {
                            config.pageTrackingSwitch = true;
                            PreferenceUtils.putBoolean(context, "SwitchBean_pageTrackingSwitch", true);
                        } else {
                            config.pageTrackingSwitch = false;
                            PreferenceUtils.putBoolean(context, "SwitchBean_pageTrackingSwitch", false);
                        }
                        String crashSwitch = reply.optString("crash_switch");
                        if ("1".equals(crashSwitch)) {
                            config.crashSwitch = true;
                            PreferenceUtils.putBoolean(context, "SwitchBean_crashSwitch", true);
                        } else {
                            config.crashSwitch = false;
                            PreferenceUtils.putBoolean(context, "SwitchBean_crashSwitch", false);
                        }
                        String anrSwitch = reply.optString("anrSwitch");
                        if ("1".equals(anrSwitch)) {
                            config.anrSwitch = true;
                            PreferenceUtils.putBoolean(context, "SwitchBean_anrSwitch", true);
                        } else {
                            config.anrSwitch = false;
                            PreferenceUtils.putBoolean(context, "SwitchBean_anrSwitch", false);
                        }

                        // For deviceType "3" the app_collect value is ignored, so the flag keeps
                        // the false that the constructor forces.
                        if (!TextUtils.equals(AiolosConfig.deviceType, "3")) {
                            String appCollect = reply.optString("app_collect");
                            if ("1".equals(appCollect)) {
                                config.appInfoCollect = true;
                                PreferenceUtils.putBoolean(context, "SwitchBean_appInfoCollect", true);
                            } else {
                                config.appInfoCollect = false;
                                PreferenceUtils.putBoolean(context, "SwitchBean_appInfoCollect", false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (response != null) {
                    response.close();
                }
            }
        }, "8.72");
    }

    /**
     * 开关配置
     */
    public static class SwitchConfig {
        /**
         * 页面跟踪开关
         */
        public boolean pageTrackingSwitch;

        /**
         * 崩溃捕获开关
         */
        public boolean crashSwitch;

        public boolean appInfoCollect;

        public boolean anrSwitch;

        /**
         * Reads each stored flag, defaulting to false when the key has never been written.
         */
        public SwitchConfig(Context context) {
            pageTrackingSwitch = PreferenceUtils.getBoolean(context, "SwitchBean_pageTrackingSwitch", false);
            crashSwitch = PreferenceUtils.getBoolean(context, "SwitchBean_crashSwitch", false);
            appInfoCollect = PreferenceUtils.getBoolean(context, "SwitchBean_appInfoCollect", false);
            // Device type "3" always starts with app-info collection off, whatever was stored.
            if (TextUtils.equals(AiolosConfig.deviceType, "3")){
                appInfoCollect = false;
            }
            anrSwitch = PreferenceUtils.getBoolean(context, "SwitchBean_anrSwitch", false);
        }
    }

}
