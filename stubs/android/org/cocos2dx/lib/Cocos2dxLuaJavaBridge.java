/*
 * Stand-in for cocos2d-x's Lua bridge: a call into a global Lua function is handed to the engine
 * stand-in (Cocos2dxEngine), which records it. No Lua runs here.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Cocos2dxEngine.receive("lua", luaFunctionName + "(" + value + ")");
        // Always 0 here, whatever the Lua function would return.
        return 0;
    }
}
