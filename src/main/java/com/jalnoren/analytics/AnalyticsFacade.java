/*
 * Forwards the app's analytics calls to up to three back ends: AiolosAnalytics, the UmengAnalytics
 * wrapper and FirebaseAnalytisPao. Plain events (onEvent, sendEventWithValue, sendEventWithMap) go
 * to all three, in that order. Page timing goes to Aiolos and Umeng. Tracking, crash and module
 * calls go to Aiolos only, and most extra event shapes go to Umeng only. The class keeps no state
 * beyond its lazily created single instance. Timed calls come in pairs: onPageStart with
 * onPageEnd, enterModule with exitModule, and startEventWithParams with endEventWithParams.
 */
package com.jalnoren.analytics;

import com.jalnoren.umeng.UmengAnalytics;

import com.jalnoren.app.App;
import com.jalnoren.plugins.pao.FirebaseAnalytisPao;

import java.util.Map;

/**
 * Description：统计分析模块外观类
 * <p>
 * 该类统一调用Aiolos、友盟和Firebase分析平台的方法
 */
public class AnalyticsFacade {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile AnalyticsFacade instance;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private AnalyticsFacade() {

    }

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AnalyticsFacade getInstance() {
        if (instance == null) {
            synchronized (AnalyticsFacade.class) {
                if (instance == null) {
                    instance = new AnalyticsFacade();
                }
            }
        }
        return instance;
    }

    /**
     * Aiolos,Umeng,页面开始计时
     */
    public void onPageStart(String pageName) {
        // Aiolos takes no page name here, so only Umeng can tell pages apart; calls should be
        // paired with onPageEnd for the same name.
        AiolosAnalytics.get().onResume();
        UmengAnalytics.getInstance().onPageStartTrack(pageName);
    }

    /**
     * Aiolos, 页面跟踪：进入页面
     */
    public void viewActivating(String screenName) {
        AiolosAnalytics.get().viewActivating(screenName);
    }


    /**
     * Aiolos, 记录以 map 方式传参的事件
     * Umeng, 记录以 map 方式传参的事件
     * Firebase, 记录以 map 方式传参的事件
     */
    public void sendEventWithMap(String eventName, String key, String value) {
        // The three arguments reach every back end unchanged. The calls run one after another, so
        // an exception from an earlier back end stops the later ones from being called.
        AiolosAnalytics.get().recordEvent(eventName, key, value);
        UmengAnalytics.getInstance().sendEventWithMapData(eventName, key, value);
        FirebaseAnalytisPao.sendEvent(eventName, key, value);
    }

    /**
     * Aiolos,统计带value的事件
     * Umeng,统计带标签的事件
     * Firebase,统计带value的事件
     */
    public void sendEventWithValue(String eventName, String value) {
        // Umeng receives the value as an event label, while Aiolos and Firebase receive it as the
        // event's value.
        AiolosAnalytics.get().recordEvent(eventName, value);
        UmengAnalytics.getInstance().sendEventWithLabel(eventName, value);
        FirebaseAnalytisPao.sendEvent(eventName, value);
    }

    /**
     * Umeng,发送event事件,带年龄标签事件
     */
    public void sendEventWithAge(String eventName, String age) {
        // The age tag goes only to Umeng; Aiolos and Firebase never see this event.
        UmengAnalytics.getInstance().sendEventWithAgeGroup(eventName, age);
    }

    /**
     * Aiolos,模块停留计时结束
     */
    public void exitModule(String module) {
        AiolosAnalytics.get().exitModule(module);
    }

    /**
     * Aiolos,统计单次事件
     * Umeng,统计单次事件
     * Firebase,统计单次事件
     */
    public void onEvent(String eventId) {
        AiolosAnalytics.get().recordEvent(eventId);
        UmengAnalytics.getInstance().sendSimpleEvent(eventId);
        FirebaseAnalytisPao.sendEvent(eventId);
    }

    /**
     * Aiolos,Umeng,页面结束计时
     */
    public void onPageEnd(String pageName) {
        // Umeng expects the same name that was passed to onPageStart.
        AiolosAnalytics.get().onPause();
        UmengAnalytics.getInstance().onPageEndTrack(pageName);
    }

    /**
     * Aiolos,页面跟踪：页面上的点击
     */
    public void viewActivating(String screenName, String spriteName) {
        AiolosAnalytics.get().viewActivating(screenName, spriteName);
    }

    /**
     * Aiolos,模块停留计时开始
     */
    public void enterModule(String module) {
        AiolosAnalytics.get().enterModule(module);
    }

    /**
     * Aiolos,应用追溯：只带CS的追溯记录
     */
    public void setCS(String trackId, String cs) {
        AiolosAnalytics.get().setCS(trackId, cs);
    }

    /**
     * Aiolos,应用追溯：埋点id和JSON对象给出的目标应用与跳转方式
     */
    public void startTrackWithJson(String trackId, String json) {
        AiolosAnalytics.get().startTrackWithJson(trackId, json);
    }

    /**
     * Aiolos,应用追溯：埋点id和目标应用
     */
    public void startTrack(String trackId, String target) {
        AiolosAnalytics.get().startTrack(trackId, target);
    }

    /**
     * Umeng,发送event单次事件,map值
     */
    public void sendEventMap(String eventName, Map<String, String> map) {
        // App.get() supplies the Context that the Umeng call requires, so callers need not pass
        // one.
        UmengAnalytics.getInstance().onEventContextMap(App.get(), eventName, map);
    }

    /**
     * Umeng,发送event事件,带年龄和Value值
     */
    public void sendEventWithCount(String eventName, String eventAge, int eventCount) {
        // Umeng builds a one-entry map keyed by the user's age, with eventAge as the value, and
        // sends it with eventCount.
        UmengAnalytics.getInstance().sendEventWithAgeValue(eventName, eventAge, eventCount);
    }

    /**
     * Umeng,发送事件，map类型，现有value
     */
    public void sendEventMapValue(String eventName, Map<String, String> eventMap, int eventCount) {
        UmengAnalytics.getInstance().onEventContextValue(App.get(), eventName, eventMap, eventCount);
    }


    /**
     * Umeng,发送事件，map类型，map值类型为Object
     */
    public void sendEventObject(String eventName, Map<String, Object> map) {
        UmengAnalytics.getInstance().onEventObjectData(eventName, map);
    }

    /**
     * Umeng,发送事件，没有标签，只有数值的事件
     */
    public void sendEventValue(String eventName, int eventCount) {
        // Umeng drops the call when eventName is empty.
        UmengAnalytics.getInstance().sendEventValueOnly(eventName, eventCount);
    }

    /**
     * Aiolos,统计事件，事件Id
     * Aiolos,统计事件，事件Id，事件label
     * Aiolos,统计事件，事件Id，事件label，事件value
     * Umeng,开始计时事件
     */
    public void startEventWithParams(String... params) {
        // Only an explicit null array returns here. Lengths 0 and above 3 match no case and do
        // nothing. For example, ("a","b") starts a timed event in Aiolos only, while ("a","b","c")
        // starts it in both Aiolos and Umeng.
        if (params == null) {
            return;
        }
        switch (params.length) {
            case 1:
                AiolosAnalytics.get().startEvent(params[0]);
                break;
            case 2:
                AiolosAnalytics.get().startEvent(params[0], params[1]);
                break;
            case 3:
                AiolosAnalytics.get().startEvent(params[0], params[1], params[2]);
                UmengAnalytics.getInstance().onEventBeginTrack(params[0], params[1], params[2]);
                break;
        }
    }


    /**
     * Umeng,发送事件,自己输入数值
     */
    public void sendEventTriple(String eventId, String key, String value, int addNum) {
        // Umeng sends nothing if eventId, key or value is empty; otherwise key maps to value and
        // addNum is the count.
        UmengAnalytics.getInstance().sendEventPairValue(eventId, key, value, addNum);
    }

    /**
     * Umeng,发送时长事件,带标签
     */
    public void sendDurationEvent(String eventName, String label, int durationTime) {
        UmengAnalytics.getInstance().sendDurationValue(eventName, label, durationTime);
    }

    /**
     * Aiolos,结束事件，事件Id
     * Umeng,结束计时事件（三个参数时）
     */
    public void endEventWithParams(String... params) {
        // An empty array is ignored too, as in startEventWithParams.
        if (params == null || params.length == 0) {
            return;
        }
        // Aiolos is always ended with just the first value, so ("a","b") ends event "a" in Aiolos.
        AiolosAnalytics.get().endEvent(params[0]);
        // Umeng is closed only for the three-value form, matching the only form in which
        // startEventWithParams opened it.
        if (params.length == 3) {
            UmengAnalytics.getInstance().onEventEndTrack(App.get(), params[0], params[1], params[2]);
        }
    }

    /**
     * Umeng,发送事件,传入事件Id，和Json字符串，直接解析Map
     */
    public void sendEventJson(String eventId, String jsonString) {
        // The JSON is parsed into a map on the Umeng side; malformed JSON raises Gson's parse
        // exception from this call.
        UmengAnalytics.getInstance().sendEventFromJson(eventId, jsonString);
    }

    /**
     * Aiolos,应用追溯：埋点id和map（键为目标包名、值为跳转方式）
     */
    public void startTrack(String trackId, Map<String, String> map) {
        AiolosAnalytics.get().startTrack(trackId, map);
    }

    /**
     * Aiolos,应用追溯：埋点id、次级标记和JSON对象
     */
    public void startTrackWithJson(String trackId, String subPosition, String json) {
        AiolosAnalytics.get().startTrackWithJson(trackId, subPosition, json);
    }

    /**
     * Aiolos,无参数调用
     */
    public void flushEvents() {
        // Only Aiolos onStart is reached; neither Umeng nor Firebase is called.
        AiolosAnalytics.get().onStart();
    }

    /**
     * Aiolos,应用追溯：埋点id、次级标记和map
     */
    public void startTrack(String trackId, String subPosition, Map<String, String> map) {
        AiolosAnalytics.get().startTrack(trackId, subPosition, map);
    }

    /**
     * Aiolos,引擎当前所在位置，崩溃记录带上它
     */
    public void cppCrashPath(String screenName, String spriteName) {
        // Records where the engine currently is, so that later crash records from Aiolos carry the
        // screen and sprite names.
        AiolosAnalytics.get().cppCrashPath(screenName, spriteName);
    }

    /**
     * Aiolos,lua报错写入崩溃记录
     */
    public void caughtLuaError(String error) {
        AiolosAnalytics.get().caughtLuaError(error);
    }

    /**
     * Aiolos,应用不再可见：结束session并上报
     */
    public void onStop() {
        // Only Aiolos is told; Umeng page timing is closed separately through onPageEnd.
        AiolosAnalytics.get().onStop();
    }

    /**
     * Aiolos,应用追溯：埋点id、目标应用和跳转方式
     */
    public void startTrack(String trackId, String target, String action) {
        AiolosAnalytics.get().startTrack(trackId, target, action);
    }

    /**
     * Aiolos,u3d报错写入崩溃记录
     */
    public void caughtU3dError(String error) {
        AiolosAnalytics.get().caughtU3dError(error);
    }

}
