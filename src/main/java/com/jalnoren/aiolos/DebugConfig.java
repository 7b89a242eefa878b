package com.jalnoren.aiolos;

/**
 * Aiolos的调试开关
 */
public class DebugConfig {
    private static final DebugConfig INSTANCE = new DebugConfig();
    private boolean debug;

    public static DebugConfig getInstance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** 调试时打印上报内容 */
    public boolean isLogEnabled() {
        return debug;
    }
}
