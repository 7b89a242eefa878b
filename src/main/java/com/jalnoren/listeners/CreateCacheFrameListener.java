package com.jalnoren.listeners;

/**
 * 缓存首帧完成回调
 */
public interface CreateCacheFrameListener {
    /**
     * Takes no arguments, so the call itself says nothing about which frame finished.
     */
    void onCreateComplete();
}
