package com.jalnoren.analytics;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.track.EventCache;

/**
 * Aiolos统计的应用侧外观
 */
public class AiolosAnalytics {
    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    public static AiolosAnalytics get() {
        return INSTANCE;
    }

    /**
     * 记录事件：事件id，可带子标签与构造参数
     */
    public void recordEvent(String eventId, String... args) {
        Aiolos.getInstance().recordEvent(eventId, args);
    }
    /** 开始计时事件：事件id，可带子标签与构造参数 */
    public void startEvent(String eventId, String... args) {
        if (args.length == 0) {
            EventCache.getInstance().setPendingData(eventId);
        } else {
            EventCache.getInstance().recordTrack(eventId, args[0], args.length > 1 ? args[1] : "");
        }
    }

    /** 结束计时事件并记录 */
    public void endEvent(String eventId) {
        EventCache.getInstance().finishTrack(eventId);
    }

    /** 游戏页面（场景、精灵）激活 */
    public void viewActivating(String screenName, String... spriteName) {
        Aiolos.getInstance().recordEvent("viewActivating", screenName, spriteName.length > 0 ? spriteName[0] : "");
    }

    /** 游戏Lua错误 */
    public void caughtLuaError(String error) {
        Aiolos.getInstance().recordEvent("caughtLuaError", error);
    }

    /** 游戏U3D错误 */
    public void caughtU3dError(String error) {
        Aiolos.getInstance().recordEvent("caughtU3dError", error);
    }

    /** 引擎崩溃前的页面路径 */
    public void cppCrashPath(String screenName, String... spriteName) {
        Aiolos.getInstance().recordEvent("cppCrashPath", screenName, spriteName.length > 0 ? spriteName[0] : "");
    }

    /** 用户标签 */
    public void setTag(String key, String value) {
        Aiolos.getInstance().recordEvent("setTag", key, value);
    }

    /** 请求A/B测试分组 */
    public void requestABTest(String testKey, String testVar) {
        Aiolos.getInstance().recordEvent("requestABTest", testKey, testVar);
    }

    /** A/B测试分组；未分组时为空串 */
    public String getABTestResult(String testKey, String testVar) {
        return "";
    }

    /** 跨应用归因记录 */
    public void startTrack(String trackId, java.util.Map<String, String> extras) {
        for (java.util.Map.Entry<String, String> entry : extras.entrySet()) {
            Aiolos.getInstance().recordEvent(trackId, entry.getKey(), entry.getValue());
        }
    }

    /** 设备的ANDROID_ID */
    public String getAndroidId(android.content.Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
}
