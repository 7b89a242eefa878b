package com.jalnoren.plugins.pao;

import com.jalnoren.listeners.CreateCacheFrameListener;
import com.jalnoren.plugins.interfaces.IVideoView;

/**
 * 插件"VideoView"
 */
public class VideoViewPao extends BasePao {

    // 缓存启动视频首帧；没有插件时直接完成，启动不等待
    public static void createCacheFrame(CreateCacheFrameListener listener) {
        // The listener must not be null, because the no-plugin branch calls it directly.
        IVideoView plugin = (IVideoView) getPlugin("VideoView");
        if (plugin != null) {
            plugin.createCacheFrame(listener);
        } else {
            // Here the listener is called before this method returns.
            listener.onCreateComplete();
        }
    }
}
