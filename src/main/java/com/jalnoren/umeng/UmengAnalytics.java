/*
 * Wraps UmPao so the rest of the app reports to Umeng through one lazily created singleton, which
 * get() and getInstance() both return. Most methods pass their arguments straight to UmPao. The
 * value-carrying events check their inputs, build a one-entry map where needed and then funnel
 * into onEventContextValue with App.get() as the Context. Several overloads of sendEvent and
 * sendEventWithMap are aliases for the label and map sends. Page and timed-event calls are meant
 * to be used in begin/end pairs with matching arguments.
 */
package com.jalnoren.umeng;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.UmPao;
import com.jalnoren.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Description：友盟统计分析模块方法类
 */
public class UmengAnalytics {
    /**
     * Volatile, so the double-checked locking below publishes a fully constructed instance.
     */
    private static volatile UmengAnalytics instance;

    private UmengAnalytics() {

    }

    /**
     * Alias for getInstance; both return the same object.
     */
    public static UmengAnalytics get() {
        return getInstance();
    }

    public static UmengAnalytics getInstance() {
        if (instance == null) {
            synchronized (UmengAnalytics.class) {
                if (instance == null) {
                    instance = new UmengAnalytics();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化操作
     */
    public void init() {
        UmPao.init();
    }

    /**
     * 发送单次事件
     */
    public void sendSimpleEvent(String eventId) {
        UmPao.sendEvent(eventId);
    }

    /**
     * 发送语言相关事件
     */
    public void sendLanguageEvent(String one, String two) {
        UmPao.um4Lang(one, two);
    }

    /**
     * 发送事件,仅传入Value值
     */
    public void sendEventValueOnly(String eventId, int addSum) {
        // An empty eventId makes the call return silently. Otherwise a null map is sent, so the
        // event carries only the count.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        onEventContextValue(App.get(), eventId, null, addSum);
    }

    /**
     * 发送event事件,带年龄标签事件
     */
    public void sendEventWithAgeGroup(String name, String tag) {
        UmPao.sendEventWithAge(name, tag);
    }

    /**
     * 发送事件,自己输入数值
     */
    public void sendEventPairValue(String eventId, String extra, String extraTwo, int addSum) {
        // All three strings must be non-empty. For example, ("e","k","v",3) sends event e with map
        // {k=v} and count 3.
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(extra) || TextUtils.isEmpty(extraTwo)) {
            return;
        }
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put(extra, extraTwo);
        onEventContextValue(App.get(), eventId, valueMap, addSum);
    }

    /**
     * 发送单次事件
     */
    public void sendEvent(String eventId) {
        sendSimpleEvent(eventId);
    }

    /**
     * 发送事件带标签统计
     */
    public void sendEvent(String eventId, String tag) {
        sendEventWithLabel(eventId, tag);
    }

    /**
     * 发送事件带标签统计
     */
    public void sendEventWithLabel(String eventId, String tag) {
        UmPao.sendEvent(eventId, tag);
    }

    /**
     * 只发送一个单次事件，三个参数
     */
    public void sendEventWithMapData(String eventId, String tag, String mapKey) {
        UmPao.sendEventWithMap(eventId, tag, mapKey);
    }

    /**
     * 发送事件,map类型
     */
    public void sendEventWithRawMap(String tag, Map map) {
        UmPao.sendEvent(tag, map);
    }

    /**
     * 发送event事件,带年龄，和数量
     */
    public void sendEventWithAgeValue(String eventId, String value, int addSum) {
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(value)) {
            return;
        }
        Map<String, String> valueMap = new HashMap<>();
        // The map key is whatever UserUtil.getUserAge returns, and the supplied value is stored
        // under it. An empty eventId or value sends nothing.
        valueMap.put(UserUtil.getUserAge(), value);
        onEventContextValue(App.get(), eventId, valueMap, addSum);
    }

    /**
     * 发送时长事件,带标签
     */
    public void sendDurationValue(String eventId, String tag, int addSum) {
        UmPao.sendDuration(eventId, tag, addSum);
    }

    /**
     * 发送单次事件，event类型，带context参数
     */
    public void onEventContext(Context context, String eventId) {
        UmPao.onEvent(context, eventId);
    }

    /**
     * 发送event单次事件，event类型，带事件标签
     */
    public void onEventContextLabel(Context context, String eventId, String label) {
        UmPao.onEvent(context, eventId, label);
    }

    /**
     * 发送event单次事件,map值
     */
    public void onEventContextMap(Context context, String eventId, Map<String, String> map) {
        UmPao.onEvent(context, eventId, map);
    }

    /**
     * 发送事件，map类型，现有value
     */
    public void onEventContextValue(Context context, String eventId, Map<String, String> map, int addSum) {
        UmPao.onEventValue(context, eventId, map, addSum);
    }

    /**
     * 发送事件，map类型，map值类型为Object
     */
    public void onEventObjectData(String eventId, Map<String, Object> valueMap) {
        UmPao.onEventObject(App.get(), eventId, valueMap);
    }

    /**
     * 页面开始计时
     */
    public void onPageStartTrack(String pageName) {
        UmPao.onPageStart(pageName);
    }

    /**
     * 传入事件Id，和Json字符串，直接解析Map
     */
    public void sendEventFromJson(String eventId, String jsonMap) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
        // HashMap<String, Object>. In such maps Gson turns JSON numbers into Double. A null string
        // gives a null map, which is passed on, and malformed JSON throws.
        Type type = new TypeToken<HashMap<String, Object>>() {
        }.getType();
        Map<String, Object> map = new Gson().fromJson(jsonMap, type);
        UmPao.onEventObject(App.get(), eventId, map);
    }

    /**
     * 页面结束计时
     */
    public void onPageEndTrack(String pageName) {
        // pageName should match the earlier onPageStartTrack call so that Umeng can close that
        // page's timing.
        UmPao.onPageEnd(pageName);
    }

    /**
     * 开始计时事件
     */
    public void onEventBeginTrack(String eventId, String fo, String tv) {
        // The same eventId and the same two extra values must be given to onEventEndTrack to end
        // this timed event.
        UmPao.onEventBegin(eventId, fo, tv);
    }

    /**
     * 结束计时事件
     */
    public void onEventEndTrack(Context context, String eventId, String fo, String tv) {
        UmPao.onEventEnd(context, eventId, fo, tv);
    }

    /**
     * 应用退出计时
     */
    public void onKillProcessTrack(Context context) {
        // Only the Context is passed; this method makes no other Umeng calls.
        UmPao.onKillProcess(context);
    }

    /**
     * 发送事件带标签统计；flag由调用方标记，事件照常发送
     */
    public void sendEvent(String eventId, String tag, boolean flag) {
        sendEventWithLabel(eventId, tag);
    }

    /**
     * 发送事件，一对键值
     */
    public void sendEventWithMap(String eventId, String key, String value) {
        sendEventWithMapData(eventId, key, value);
    }

    /**
     * 发送事件，一对键值；flag由调用方标记，事件照常发送
     */
    public void sendEventWithMap(String eventId, String key, String value, boolean flag) {
        sendEventWithMapData(eventId, key, value);
    }
}
