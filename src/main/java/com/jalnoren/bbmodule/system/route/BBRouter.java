package com.jalnoren.bbmodule.system.route;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.handler.AccountRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.AnalyticsRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.AppRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.AudioCameraCommandHandler;
import com.jalnoren.bbmodule.system.route.handler.BaseRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.CharacterRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.DownloadCommandHandler;
import com.jalnoren.bbmodule.system.route.handler.FileSystemCommandHandler;
import com.jalnoren.bbmodule.system.route.handler.MusicCommandHandler;
import com.jalnoren.bbmodule.system.route.handler.PluginRouteHandler;
import com.jalnoren.bbmodule.system.route.handler.RouteOpenHandler;
import com.jalnoren.bbmodule.system.route.handler.SoundEvaluationHandler;
import com.jalnoren.bbmodule.system.route.handler.SuperAppHandler;
import com.jalnoren.bbmodule.system.route.handler.SystemHandler;
import com.jalnoren.bbmodule.system.route.handler.SystemRouteHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 路由：模块名 → 处理者；组装请求，交给处理者，取回应答
 */
public class BBRouter {
    /**
     * There is one shared router, so handlers registered on it are seen by every caller of get().
     */
    private static final BBRouter INSTANCE = new BBRouter();
    /**
     * ConcurrentHashMap accepts neither null keys nor null values. A handler whose routeName is
     * null makes register throw NullPointerException.
     */
    private final Map<String, BaseRouteHandler> handlers = new ConcurrentHashMap<>();

    public static BBRouter get() {
        return INSTANCE;
    }

    /**
     * 应用启动时注册全部处理者
     */
    public void init() {
        // The key is each handler's own routeName, not its class: "device" goes to SystemHandler
        // while "system" goes to SystemRouteHandler. Calling init again replaces every handler
        // with a new instance.
        register(new PluginRouteHandler("plugin"));
        register(new SystemRouteHandler("system"));
        register(new SystemHandler("device"));
        register(new AccountRouteHandler("account"));
        register(new AppRouteHandler("app"));
        register(new AnalyticsRouteHandler("analytics"));
        register(new AudioCameraCommandHandler("audioCamera"));
        register(new CharacterRouteHandler("character"));
        register(new DownloadCommandHandler("download"));
        register(new FileSystemCommandHandler("fileSystem"));
        register(new MusicCommandHandler("music"));
        register(new RouteOpenHandler("open"));
        register(new SoundEvaluationHandler("soundEvaluation"));
        register(new SuperAppHandler("superApp"));
    }

    /** 按处理者的routeName注册，同名的替换 */
    public void register(BaseRouteHandler handler) {
        handlers.put(handler.routeName, handler);
    }

    /**
     * 处理一个请求；没有该模块、命令为空或命令无应答时返回null
     */
    public BBRouteResponse route(String module, String command, String params, String payload) {
        // The null check must come first, because ConcurrentHashMap.get throws on a null key.
        BaseRouteHandler handler = module == null ? null : handlers.get(module);
        if (handler == null || TextUtils.isEmpty(command)) {
            // An unknown module and an empty command both return null, the same as a command the
            // handler left unanswered, so callers cannot tell these cases apart.
            return null;
        }
        RouteRequest request = new RouteRequest(module, command, params, payload);
        // a handler keeps the current request, so one request at a time per handler
        synchronized (handler) {
            handler.handle(request);
        }
        // This is whatever the handler put into request.response, or null if it set nothing.
        return request.response;
    }
}
