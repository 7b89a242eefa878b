package com.jalnoren.bbmodule.system.route;

/**
 * 常用的路由应答
 */
public class RouteResult {
    /**
     * These numbers reach the game in the "code" field of toJson, so changing them changes what
     * the game receives.
     */
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = 1;
    public static final int CODE_ERROR = 2;
    public static final int CODE_PARAM_ERROR = 3;

    /**
     * body is null, so toJson writes "data":null.
     */
    public static BBRouteResponse success() {
        return new BBRouteResponse(CODE_SUCCESS, "success", null);
    }

    public static BBRouteResponse failure() {
        return new BBRouteResponse(CODE_FAILURE, "failure", null);
    }

    public static BBRouteResponse error() {
        return new BBRouteResponse(CODE_ERROR, "error", null);
    }

    /** 参数不合法 */
    public static BBRouteResponse invalidParam() {
        return new BBRouteResponse(CODE_PARAM_ERROR, "invalid param", null);
    }

    /** 参数错误 */
    public static BBRouteResponse paramsError() {
        // This gives the same content as invalidParam: code 3 and "invalid param".
        return invalidParam();
    }

    /** 参数为空 */
    public static BBRouteResponse paramEmpty() {
        // It shares code 3 with invalidParam; only the message tells an empty param from an
        // invalid one.
        return new BBRouteResponse(CODE_PARAM_ERROR, "empty param", null);
    }
}
