package com.jalnoren.managers;

import com.jalnoren.analytics.AiolosAnalytics;

/**
 * 首页活跃：离开首页进入其他场景时记录
 */
public class MainViewActivatingManager {

    /**
     * Each call records one event under a fixed id, with sceneName as its value.
     */
    public static void intoOtherScene(String sceneName) {
        AiolosAnalytics.get().recordEvent("main_view_into_other_scene", sceneName);
    }
}
