package com.jalnoren.plugins.interfaces;

/**
 * 插件"VideoView"：启动视频与缓存首帧
 */
public interface IVideoView {
    /**
     * PluginVideoView passes the listener straight to CacheFrameManager.
     */
    void createCacheFrame(com.jalnoren.listeners.CreateCacheFrameListener listener);
}
