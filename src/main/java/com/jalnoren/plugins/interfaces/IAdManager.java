package com.jalnoren.plugins.interfaces;

import android.app.Activity;

/**
 * 插件"AdManager"：广告管理
 */
public interface IAdManager {
    boolean isInspireOpen();

    void addBanner(Activity activity);

    void removeBanner(Activity activity);
}
