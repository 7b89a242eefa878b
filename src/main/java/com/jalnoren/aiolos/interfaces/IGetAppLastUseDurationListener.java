package com.jalnoren.aiolos.interfaces;

/**
 * 新session开始时收到此前累计的使用时长（秒）
 */
public interface IGetAppLastUseDurationListener {
    /**
     * Called with the total from before the new session, in seconds.
     */
    void receive(long duration);
}
