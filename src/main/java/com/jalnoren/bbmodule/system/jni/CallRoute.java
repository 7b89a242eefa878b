package com.jalnoren.bbmodule.system.jni;

import com.jalnoren.bbmodule.system.route.BBRouteResponse;
import com.jalnoren.bbmodule.system.route.BBRouter;

/**
 * 游戏（引擎）调用路由的入口：模块、命令、参数进，应答文本出
 */
public class CallRoute {

    /**
     * @param params JSON对象文本，或单个值
     * @return {"code":..,"message":..,"data":..}；模块或命令不存在时为空串
     */
    public static String route(String module, String command, String params) {
        // A null payload means the command takes no payload.
        return route(module, command, params, null);
    }

    /**
     * 带payload（A钥匙串命令用）的调用
     */
    public static String route(String module, String command, String params, String payload) {
        BBRouteResponse response = BBRouter.get().route(module, command, params, payload);
        // A null response from BBRouter becomes "", so the engine always gets a string back.
        return response == null ? "" : response.toJson();
    }
}
