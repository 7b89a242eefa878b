package com.jalnoren.plugins.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalnoren.interfaces.IShowOpenScreenCallback;

/**
 * 广告管理插件（"AdManager"）：广告开关、默认自有广告数据、Banner与开屏
 */
public interface IAdManager {
    boolean isMediaWallAdOpen();

    boolean isMediaWelcomReOpen();

    boolean isMediaStartUpOpen();

    boolean isThirdAdStartupOpen();

    boolean isInspireOpen();

    String getDefaultSelfAdData(String type);

    void addBanner(Activity activity);

    void removeBanner(Activity activity);

    boolean isOpenScreenReady();

    void showOpenScreen(ViewGroup adView, IShowOpenScreenCallback callback);
}
