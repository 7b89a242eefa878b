package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;

import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IPreloadOpenScreenCallback;
import com.jalnoren.interfaces.IShowOpenScreenCallback;

/**
 * 开屏广告平台插件
 */
public interface IOpenScreen {
    boolean checkOpenScreen(AdConfigItemBean adConfigItemBean);

    /**
     * Only preload takes the config item. Show gets just a parent and a callback.
     */
    void preloadOpenScreen(AdConfigItemBean adConfigItemBean, IPreloadOpenScreenCallback callback);

    void showOpenScreen(ViewGroup parent, IShowOpenScreenCallback callback);

    boolean isOpenScreenReady();
}
