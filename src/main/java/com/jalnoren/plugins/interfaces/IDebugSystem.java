/*
 * Contract for the debug and logging plugin: a setup call, an OkHttp builder hook, log senders for
 * several channels, and registration of debug-panel groups and pages. DebugSystemPao looks it up
 * under "DebugSystem" and forwards each of its static calls to the matching method here.
 */
package com.jalnoren.plugins.interfaces;

import com.jalnoren.debug.CommandGroup;
import com.jalnoren.debug.CommandPage;

import okhttp3.OkHttpClient;

public interface IDebugSystem {

    void initDebugSystem();

    void addLoggingInterceptor(OkHttpClient.Builder builder);

    void sendAiolosLog(String... params);

    void sendUmengLog(String... params);

    void sendAppLog(int level, StackTraceElement[] stackTraceElements, String tag, String log);

    void sendSdkLog(String sdkName, String key, String log);

    void sendGameLog(int level, String tag, String log);

    void sendAdLog(StackTraceElement[] stackTraceElements, String log);

    void sendBBAdLog(String bbadId, String log, String type);

    void addCommandGroup(CommandGroup commandGroup);

    void addCommandPage(CommandPage commandPage);
}
