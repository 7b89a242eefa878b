package com.jalnoren.utils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.CallNative;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知游戏（Lua）的回调
 */
public class GameCallbackManager {

    /**
     * 启动画面结束，游戏开始
     */
    public static void callGameStart() {
        // The splash and startup views are removed before GAME_START is posted.
        App.get().removeSplashView();
        com.jalnoren.plugins.pao.StartupViewPao.removeStartupView();
        CallNative.postNotification("GAME_START");
    }

    /**
     * 调用游戏的全局函数，参数为 {"key":..,"value":..}
     */
    public static void gameCallback(String functionName, String key, String value) {
        // If a put fails, the call still goes out with the fields already set; org.json drops a
        // key whose value is null.
        JSONObject json = new JSONObject();
        try {
            json.put("key", key);
            json.put("value", value);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        CallNative.callLuaFunction(functionName, json.toString());
    }
}
