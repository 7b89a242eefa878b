/*
 * Static facade over the "DebugSystem" plugin: every method fetches the plugin through
 * BasePao.getPlugin, casts it to IDebugSystem and forwards its arguments unchanged. When no plugin
 * is registered, each call does nothing, so callers can log or register debug-panel entries
 * without checking for the plugin first. No state is kept here between calls.
 */
package com.jalnoren.plugins.pao;

import com.jalnoren.debug.CommandGroup;
import com.jalnoren.debug.CommandPage;
import com.jalnoren.plugins.interfaces.IDebugSystem;

import okhttp3.OkHttpClient;

public class DebugSystemPao extends BasePao {

    /**
     * 初始化日志库
     */
    public static void initDebugSystem() {
        // Nothing is cached, so each call sees whatever getPlugin returns at that moment. A
        // registered object that is not an IDebugSystem would throw ClassCastException at this
        // cast.
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            plugin.initDebugSystem();
        }
    }

    /**
     * 添加okhttp拦截器
     */
    public static void addLoggingInterceptor(OkHttpClient.Builder builder) {
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            // The plugin changes the builder in place, and without the plugin it stays as it was,
            // so this must run before build() to affect the client.
            plugin.addLoggingInterceptor(builder);
        }
    }

    /**
     * 发送aiolos日志
     * @param params 日志参数
     */
    public static void sendAiolosLog(String... params) {
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            // The varargs array is handed on as one array, not spread again.
            plugin.sendAiolosLog(params);
        }
    }

    /**
     * 发送友盟日志
     * @param params 日志参数
     */
    public static void sendUmengLog(String... params) {
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            plugin.sendUmengLog(params);
        }
    }

    /**
     * 发送系统日志
     * @param level             日志级别
     * @param stackTraceElement 堆栈信息
     * @param tag               日志标签
     * @param log               具体的日志信息
     */
    public static void sendAppLog(int level, StackTraceElement[] stackTraceElement, String tag, String log) {
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            plugin.sendAppLog(level, stackTraceElement, tag, log);
        }
    }

    /**
     * 发送sdk日志
     * @param sdkName sdk名
     * @param key     日志类别
     * @param log     具体的日志信息
     */
    public static void sendSDKLog(String sdkName, String key, String log) {
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            // The public name is sendSDKLog, but the interface method is sendSdkLog; both take the
            // same three strings in the same order.
            plugin.sendSdkLog(sdkName, key, log);
        }
    }

    /**
     * 发送游戏日志
     * @param level 日志级别
     * @param key   日志类别
     * @param log   具体的日志信息
     */
    public static void sendGameLog(int level, String key, String log) {
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            // The key parameter fills the interface's tag slot.
            plugin.sendGameLog(level, key, log);
        }
    }

    /**
     * 发送游戏广告日志
     * @param stackTraceElements 堆栈信息
     * @param log                具体的日志信息
     */
    public static void sendAdLog(StackTraceElement[] stackTraceElements, String log) {
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            plugin.sendAdLog(stackTraceElements, log);
        }
    }

    /**
     * 发送bb广告日志
     * @param bbadId 广告Id
     * @param log    日志信息
     * @param type   打点类型
     */
    public static void sendBBAdLog(String bbadId, String log, String type) {
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            plugin.sendBBAdLog(bbadId, log, type);
        }
    }

    /**
     * 添加调试面板分组
     * @param commandGroup 分组数据
     */
    public static void addCommandGroup(CommandGroup commandGroup) {
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            plugin.addCommandGroup(commandGroup);
        }
    }

    /**
     * 添加调试面板页签
     * @param commandPage 页签数据
     */
    public static void addCommandPage(CommandPage commandPage) {
        IDebugSystem plugin = (IDebugSystem) getPlugin("DebugSystem");
        if (plugin != null) {
            plugin.addCommandPage(commandPage);
        }
    }
}
