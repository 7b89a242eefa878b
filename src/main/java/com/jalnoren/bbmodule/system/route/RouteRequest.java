package com.jalnoren.bbmodule.system.route;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.CallNative;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次路由请求：模块、命令（action与method同值）、参数与应答
 */
public class RouteRequest {
    public String module;
    public String action;
    public String method;
    /** 参数中的"type"，没有时为null */
    public String type;
    /** 参数为JSON对象时的内容，否则为null */
    public JSONObject jsonParams;
    /** 参数原文 */
    public String requestValue;
    public String payload;
    /** 参数中的"callback"：异步结果回调的游戏函数名 */
    public String callbackFunction;
    /** 处理者写入的应答 */
    public BBRouteResponse response;

    public RouteRequest(String module, String command, String params, String payload) {
        this.module = module;
        // action and method always hold the same command text.
        this.action = command;
        this.method = command;
        this.requestValue = params;
        this.payload = payload;
        // Only text starting with "{" after trimming is parsed. Arrays, bare values and malformed
        // JSON leave jsonParams, type and callbackFunction null, while the raw text stays in
        // requestValue.
        if (!TextUtils.isEmpty(params) && params.trim().startsWith("{")) {
            try {
                jsonParams = new JSONObject(params);
                type = jsonParams.has("type") ? jsonParams.optString("type") : null;
                callbackFunction = jsonParams.optString("callback", null);
            } catch (JSONException e) {
                jsonParams = null;
            }
        }
    }

    /**
     * 把异步结果交给游戏的回调函数；请求没有回调时不做
     */
    public void callback(String message) {
        // A missing or empty "callback" makes this a no-op, so the async result goes nowhere.
        if (!TextUtils.isEmpty(callbackFunction)) {
            CallNative.callLuaFunction(callbackFunction, message);
        }
    }
}
