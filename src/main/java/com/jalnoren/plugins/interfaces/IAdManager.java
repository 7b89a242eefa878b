package com.jalnoren.plugins.interfaces;

import android.view.ViewGroup;
import com.jalnoren.interfaces.IShowOpenScreenCallback;

import android.app.Activity;

/**
 * 插件"AdManager"：广告管理
 */
public interface IAdManager {
    /**
     * Through AdManagerPao every switch here reads as false when the plugin is absent.
     */
    boolean isInspireOpen();

    void addBanner(Activity activity);

    void removeBanner(Activity activity);
    boolean isMediaWallAdOpen();

    boolean isMediaWelcomReOpen();

    boolean isMediaStartUpOpen();

    boolean isThirdAdStartupOpen();

    String getDefaultSelfAdData(String type);

    boolean isOpenScreenReady();

    void showOpenScreen(ViewGroup adView, IShowOpenScreenCallback callback);

    boolean isMediaWelcomReOnlyOne();
}
