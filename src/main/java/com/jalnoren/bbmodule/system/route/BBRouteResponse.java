package com.jalnoren.bbmodule.system.route;

import com.google.gson.Gson;

/**
 * 路由应答：状态码、说明和数据（数据为JSON文本）
 */
public class BBRouteResponse {
    public final int code;
    public final String message;
    public final String body;

    /**
     * 成功的应答，body为数据
     */
    public BBRouteResponse(String body) {
        this(RouteResult.CODE_SUCCESS, "success", body);
    }

    public BBRouteResponse(int code, String message, String body) {
        this.code = code;
        this.message = message;
        this.body = body;
    }

    /**
     * 回给游戏的文本：{"code":..,"message":..,"data":body}；body原样写入
     */
    public String toJson() {
        // body goes in unquoted, so it must already be JSON. A bare word such as ok makes the
        // output invalid. Gson quotes and escapes message. Example: 0, "success", "[1]" gives
        // {"code":0,"message":"success","data":[1]}.
        return "{\"code\":" + code + ",\"message\":" + new Gson().toJson(message)
                + ",\"data\":" + (body == null || body.isEmpty() ? "null" : body) + "}";
    }
}
