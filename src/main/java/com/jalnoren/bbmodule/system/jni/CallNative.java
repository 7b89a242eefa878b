package com.jalnoren.bbmodule.system.jni;

import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 调用引擎（native）的入口
 */
public class CallNative {

    /**
     * 写入引擎的UserDefault；键或值为空时不写
     */
    public static void setUserDefault(String key, String value) {
        // A null or empty value is never written, so it cannot clear a key;
        // setUserDefaultWithoutVertify does that.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        Cocos2dxEngine.setUserDefault(key, value);
    }

    /**
     * 写入引擎的UserDefault，不做校验
     */
    public static void setUserDefaultWithoutVertify(String key, String value) {
        // Passes null and empty keys and values straight to the engine.
        Cocos2dxEngine.setUserDefault(key, value);
    }

    /**
     * 向引擎发送通知
     */
    public static void postNotification(String name) {
        Cocos2dxEngine.postNotification(name);
    }

    /**
     * 调用游戏的Lua全局函数
     */
    public static void callLuaFunction(String functionName, String value) {
        // The function must exist as a Lua global.
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(functionName, value);
    }
}
