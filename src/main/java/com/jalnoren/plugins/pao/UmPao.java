package com.jalnoren.plugins.pao;

import android.content.Context;

import com.jalnoren.plugins.interfaces.IUmeng;

import java.util.Map;

/**
 * 插件"Umeng"；不在本程序中时不发送
 */
public class UmPao extends BasePao {

    /**
     * Looks up the "Umeng" plugin on every call. When it is absent, every method here returns
     * without sending, so events are dropped rather than held back.
     */
    private static IUmeng plugin() {
        return (IUmeng) getPlugin("Umeng");
    }

    /**
     * Without the plugin nothing is initialised, and each later send is dropped the same way.
     */
    public static void init() {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.init();
        }
    }

    public static void sendEvent(String eventId) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.sendEvent(eventId);
        }
    }

    public static void sendEvent(String eventId, String label) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.sendEvent(eventId, label);
        }
    }

    /**
     * The raw Map is forwarded without checking its key or value types.
     */
    public static void sendEvent(String eventId, Map map) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.sendEvent(eventId, map);
        }
    }

    public static void um4Lang(String one, String two) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.um4Lang(one, two);
        }
    }

    public static void sendEventWithAge(String eventId, String tag) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.sendEventWithAge(eventId, tag);
        }
    }

    public static void sendEventWithMap(String eventId, String key, String value) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.sendEventWithMap(eventId, key, value);
        }
    }

    /**
     * The duration is an int, passed on with no unit or range check.
     * UmengAnalytics.sendDurationValue passes its addSum here.
     */
    public static void sendDuration(String eventId, String tag, int duration) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.sendDuration(eventId, tag, duration);
        }
    }

    /**
     * The Context overloads pass the caller's Context on as given.
     */
    public static void onEvent(Context context, String eventId) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.onEvent(context, eventId);
        }
    }

    public static void onEvent(Context context, String eventId, String label) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.onEvent(context, eventId, label);
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.onEvent(context, eventId, map);
        }
    }

    /**
     * The map may be null. UmengAnalytics.sendEventValueOnly passes null here to send only the
     * count.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.onEventValue(context, eventId, map, value);
        }
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.onEventObject(context, eventId, map);
        }
    }

    public static void onPageStart(String pageName) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.onPageStart(pageName);
        }
    }

    public static void onPageEnd(String pageName) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.onPageEnd(pageName);
        }
    }

    /**
     * onEventBegin takes no Context while onEventEnd does. Both forward the event id and the two
     * strings unchanged.
     */
    public static void onEventBegin(String eventId, String one, String two) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.onEventBegin(eventId, one, two);
        }
    }

    public static void onEventEnd(Context context, String eventId, String one, String two) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.onEventEnd(context, eventId, one, two);
        }
    }

    /**
     * The caller's Context is forwarded. Nothing is reported without the plugin.
     */
    public static void onKillProcess(Context context) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.onKillProcess(context);
        }
    }

    /**
     * The uGame methods take their map as one string and forward it without parsing it.
     */
    public static void uGameUse(String mapString) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.uGameUse(mapString);
        }
    }

    public static void uGameBuy(String mapString) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.uGameBuy(mapString);
        }
    }

    public static void uGameBonus(String mapString) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.uGameBonus(mapString);
        }
    }

    public static void uGameLevel(String mapString) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.uGameLevel(mapString);
        }
    }

    public static void uGamePay(String mapString) {
        IUmeng plugin = plugin();
        if (plugin != null) {
            plugin.uGamePay(mapString);
        }
    }
}
