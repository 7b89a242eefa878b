package com.jalnoren.managers;

import com.jalnoren.plugin.admanager.defaultdata.DefaultAdManager;

/**
 * 应用的自有广告管理
 */
public class AppAdManager {
    private static final AppAdManager INSTANCE = new AppAdManager();

    public static AppAdManager get() {
        return INSTANCE;
    }

    /**
     * 广告管理启动：重新加载随包默认自有广告数据
     */
    public void startUp() {
        DefaultAdManager.getInstance().reload();
    }
}
