package com.jalnoren.aiolos.interfaces;

/**
 * session状态监听（UploadManager通知）
 */
public interface ISessionListener {
    /**
     * newSession tells a fresh session from a continued one; uid identifies the session.
     */
    void onSessionStart(boolean newSession, long duration, String uid);

    void onSessionUse(boolean newSession, long duration);

    void onSessionPause(long duration);
}
