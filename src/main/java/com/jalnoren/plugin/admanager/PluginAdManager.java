package com.jalnoren.plugin.admanager;

import android.app.Activity;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.plugin.admanager.banner.BannerManager;
import com.jalnoren.plugin.admanager.config.AdSwitchChecker;
import com.jalnoren.plugin.admanager.defaultdata.AdOrchestrator;
import com.jalnoren.plugin.admanager.defaultdata.DefaultAdManager;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.utils.SpUtil;

import jonathanfinerty.once.Once;

/**
 * 插件"AdManager"：应用启动时启动广告管理（AdOrchestrator），对外提供开关、默认数据、Banner与开屏
 */
public class PluginAdManager extends BasePlugin implements IAdManager {

    @Override
    public void onCreate() {
        // Once must be initialised before any Once check, so it comes ahead of starting the
        // orchestrator.
        Once.initialise(App.get());
        AdOrchestrator.getInstance().initAdManager();
    }

    /** Main暂停时暂停其Banner（以addBanner时的页面名） */
    @Override
    public void onPause() {
        if (App.get().mainActivity != null) {
            AdOrchestrator.getInstance().pauseBanner(App.get().mainActivity.getClass().getName());
        }
    }

    /**
     * Mirrors onPause, keyed by the same class name. Nothing happens before App has a
     * mainActivity.
     */
    @Override
    public void onResume() {
        if (App.get().mainActivity != null) {
            AdOrchestrator.getInstance().resumeBanner(App.get().mainActivity.getClass().getName());
        }
    }

    /** 欢迎页互推（"4"）只有一个广告 */
    @Override
    public boolean isMediaWelcomReOnlyOne() {
        // The data for type "4" must parse as a JSON array. A parse failure, or any length other
        // than 1, gives false.
        try {
            return new org.json.JSONArray(com.jalnoren.plugins.pao.GoogleAdPao.getADData("4")).length() == 1;
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    @Override
    public boolean isMediaWallAdOpen() {
        return AdSwitchChecker.isAdType19Open();
    }

    @Override
    public boolean isMediaWelcomReOpen() {
        return AdSwitchChecker.isAdType4Open();
    }

    @Override
    public boolean isMediaStartUpOpen() {
        return AdSwitchChecker.isAdType1Open();
    }

    @Override
    public boolean isThirdAdStartupOpen() {
        // Unlike the media switches, these raw prefs default to "0", so a value that was never
        // fetched counts as closed.
        return "1".equals(SpUtil.getString("thirdad_startup_state", "0"));
    }

    @Override
    public boolean isInspireOpen() {
        return "1".equals(SpUtil.getString("inspire_state", "0"));
    }

    @Override
    public String getDefaultSelfAdData(String type) {
        return DefaultAdManager.getInstance().getAdListJson(type);
    }

    /** 在页面上显示Banner，页面以Activity类名标识 */
    @Override
    public void addBanner(Activity activity) {
        // A null activity is ignored. Pages are keyed by class name, so two instances of one
        // Activity class share one banner key.
        if (activity != null) {
            AdOrchestrator.getInstance().showBanner(0, activity.getClass().getName());
        }
    }

    @Override
    public void removeBanner(Activity activity) {
        if (activity != null) {
            // Closes through BannerManager rather than the orchestrator. The key must match the
            // class name that addBanner used.
            BannerManager.getInstance().closeBanner(activity.getClass().getName());
        }
    }

    @Override
    public boolean isOpenScreenReady() {
        return AdOrchestrator.getInstance().canShowStartupAd();
    }

    @Override
    public void showOpenScreen(ViewGroup adView, IShowOpenScreenCallback callback) {
        AdOrchestrator.getInstance().showOpenScreen(adView, callback);
    }
}
