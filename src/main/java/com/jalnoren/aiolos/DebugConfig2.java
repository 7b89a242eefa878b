package com.jalnoren.aiolos;

/**
 * Aiolos的调试开关
 */
public class DebugConfig2 {
    private static final DebugConfig2 INSTANCE = new DebugConfig2();
    private boolean debug;

    public static DebugConfig2 getInstance() {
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
