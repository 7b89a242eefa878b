package com.jalnoren.plugin.videoview;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.listeners.CreateCacheFrameListener;
import com.jalnoren.plugin.videoview.cache.CacheFrameManager;
import com.jalnoren.plugins.interfaces.IVideoView;

/**
 * 插件"VideoView"：启动视频首帧缓存
 */
public class PluginVideoView extends BasePlugin implements IVideoView {

    @Override
    public void createCacheFrame(CreateCacheFrameListener listener) {
        // All work, and any report to the listener, is handed to the shared CacheFrameManager
        // instance.
        CacheFrameManager.getInstance().createCacheFrame(listener);
    }
}
