package com.jalnoren.analytics;

import android.content.Context;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.CrashManager;
import com.jalnoren.aiolos.business.abtest.ABTest;
import com.jalnoren.aiolos.business.traceappbroadcast.SourceAppBroadcastReceiver;
import com.jalnoren.aiolos.track.AppTraceManager;
import com.jalnoren.aiolos.track.EventCache;
import com.jalnoren.aiolos.track.ModuleLogCache;
import com.jalnoren.aiolos.track.PageTracker;
import com.jalnoren.aiolos.track.UploadManager;
import com.jalnoren.aiolos.track.UserTypeLogic;
import com.jalnoren.aiolos.util.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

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

    /** 计时事件开始（可带子标签与构造参数），endEvent结束时记下时长 */
    public void startEvent(String eventId) {
        EventCache.getInstance().startEvent(eventId);
    }

    public void startEvent(String eventId, String label) {
        // A label without params sends params as "".
        startEvent(eventId, label, "");
    }

    public void startEvent(String eventId, String label, String params) {
        EventCache.getInstance().startEventWithLabels(eventId, label, params);
    }

    public void endEvent(String eventId) {
        EventCache.getInstance().endEvent(eventId);
    }

    /**
     * 应用追溯：跳转到其他应用时记下埋点；map的键为目标包名、值为跳转方式，"tcs"为CS
     */
    public void startTrack(String trackId, Map<String, String> map) {
        startTrack(trackId, "", map);
    }

    /** 同startTrack，带次级标记（位置） */
    public void startTrack(String trackId, String subPosition, Map<String, String> map) {
        // Each track is written to both stores, trace record first, then the saved broadcast
        // track.
        AppTraceManager.getInstance().addRecordWithExtras(trackId, subPosition, map);
        SourceAppBroadcastReceiver.saveTrack(Aiolos.getInstance().getContext(), trackId, subPosition, map);
    }

    /** 跳转到目标应用（跳转方式为空） */
    public void startTrack(String trackId, String target) {
        // A single target maps to an empty jump action.
        startTrack(trackId, Collections.singletonMap(target, ""));
    }

    /** 跳转到目标应用，带跳转方式 */
    public void startTrack(String trackId, String target, String action) {
        startTrack(trackId, Collections.singletonMap(target, action));
    }

    /** 同startTrack，map以JSON对象给出 */
    public void startTrackWithJson(String trackId, String json) {
        startTrack(trackId, jsonToMap(json));
    }

    public void startTrackWithJson(String trackId, String subPosition, String json) {
        startTrack(trackId, subPosition, jsonToMap(json));
    }

    /** 记一条只带CS的追溯记录 */
    public void setCS(String trackId, String cs) {
        // Stored under the key "tcs" in the same map that startTrack otherwise fills with target
        // packages.
        startTrack(trackId, Collections.singletonMap("tcs", cs));
    }

    /** 页面跟踪：screen为页面，sprite为点击的元素 */
    public void viewActivating(String screenName) {
        viewActivating(screenName, "");
    }

    public void viewActivating(String screenName, String spriteName) {
        PageTracker.getInstance().onViewActivating(screenName, spriteName);
    }

    /** 引擎报错写入崩溃记录 */
    public void caughtLuaError(String error) {
        CrashManager.get().caughtError("lua", error);
    }

    public void caughtU3dError(String error) {
        CrashManager.get().caughtError("u3d", error);
    }

    /** 引擎当前所在位置，崩溃记录带上它 */
    public void cppCrashPath(String screenName) {
        cppCrashPath(screenName, "");
    }

    public void cppCrashPath(String screenName, String spriteName) {
        CrashManager.get().viewActivating(screenName, spriteName);
    }

    /** 标签，随上报的"taf"发送 */
    public void setTag(String key, String value) {
        UploadManager.getInstance().saveTag(key, value);
    }

    /** 推送token（如"fcm"），随上报的"tof"发送 */
    public void setTofKey(String key, String token) {
        UploadManager.getInstance().savePushToken(key, token);
    }

    /** AB测试上次得到的分组，没有时为空串 */
    public String getABTestResult(String testKey, String testVar) {
        ABTest test = Aiolos.getInstance().getABTest(testKey);
        // An unknown test key gives ""; otherwise the value comes from the test itself.
        return test == null ? "" : test.getValue(testVar);
    }

    /** 向服务器请求AB测试分组，结果由getABTestResult读取 */
    public void requestABTest(String testKey, String testVar) {
        ABTest test = Aiolos.getInstance().getABTest(testKey);
        // An unknown test key is ignored without any request.
        if (test != null) {
            test.request(testVar);
        }
    }

    public String getAndroidId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    /** 应用用户类型（服务器auser）："0"无数据 */
    public String getAppUserType() {
        return UserTypeLogic.getInstance().getAUser();
    }

    /** 设备用户类型（服务器duser）："1"新，"2"旧，"0"无数据 */
    public String getDeviceUserType() {
        return UserTypeLogic.getInstance().getDUser();
    }

    /** 模块停留计时 */
    public void enterModule(String module) {
        ModuleLogCache.getInstance().enterModule(module);
    }

    public void exitModule(String module) {
        ModuleLogCache.getInstance().exitModule(module);
    }

    public void onResume() {
        Aiolos.getInstance().onResume();
    }

    public void onPause() {
        Aiolos.getInstance().onPause();
    }

    public void onStart() {
        Aiolos.getInstance().onStart();
    }

    public void onStop() {
        Aiolos.getInstance().onStop();
    }

    private static Map<String, String> jsonToMap(String json) {
        // Invalid JSON is only logged and gives an empty map, so startTrack still records the
        // track without targets.
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Non-string values are stored in their string form.
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
