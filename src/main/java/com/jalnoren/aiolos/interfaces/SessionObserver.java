package com.jalnoren.aiolos.interfaces;

/**
 * 页面跟踪的session观察者：onSessionEnd在session开始时结算上一段页面（参数为新session的标记、间隔与uid）
 */
public interface SessionObserver {
    void onSessionStart(boolean newSession, long duration);

    void onSessionEnd(boolean newSession, long duration, String uid);

    void onSessionPause(long duration);
}
