package com.jalnoren.plugins.pao;

/**
 * 广告日志：交给调试系统的广告日志页
 */
public class LogPao extends BasePao {

    public static void addAdLog(String log) {
        // The stack trace is taken here, so its top frames include this method and the one that
        // called it.
        DebugSystemPao.sendAdLog(Thread.currentThread().getStackTrace(), log);
    }
}
