package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.interfaces.IShowOpenScreenCallback;

/**
 * 插件"AdManager"：广告调度（开屏部分）
 */
public interface IAdManager {
    boolean isThirdAdStartupOpen();

    boolean isOpenScreenReady();

    boolean isMediaStartUpOpen();

    boolean isMediaWelcomReOnlyOne();

    void showOpenScreen(ViewGroup container, IShowOpenScreenCallback callback);
}
