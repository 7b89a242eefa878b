package com.jalnoren.plugins.interfaces;

import android.content.Context;

import java.util.Map;

/**
 * 插件"Umeng"：友盟统计
 */
public interface IUmeng {
    void init();

    void sendEvent(String eventId);

    void sendEvent(String eventId, String label);

    /**
     * Takes a raw Map, unlike the typed Map overloads of onEvent below.
     */
    void sendEvent(String eventId, Map map);

    void um4Lang(String one, String two);

    void sendEventWithAge(String eventId, String tag);

    void sendEventWithMap(String eventId, String key, String value);

    void sendDuration(String eventId, String tag, int duration);

    void onEvent(Context context, String eventId);

    void onEvent(Context context, String eventId, String label);

    void onEvent(Context context, String eventId, Map<String, String> map);

    void onEventValue(Context context, String eventId, Map<String, String> map, int value);

    void onEventObject(Context context, String eventId, Map<String, Object> map);

    void onPageStart(String pageName);

    void onPageEnd(String pageName);

    void onEventBegin(String eventId, String one, String two);

    /**
     * onEventEnd takes a Context; onEventBegin does not.
     */
    void onEventEnd(Context context, String eventId, String one, String two);

    void onKillProcess(Context context);

    /**
     * The uGame methods each take their data as one map string.
     */
    void uGameUse(String mapString);

    void uGameBuy(String mapString);

    void uGameBonus(String mapString);

    void uGameLevel(String mapString);

    void uGamePay(String mapString);
}
