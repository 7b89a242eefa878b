/*
 * Routes self-promoted ad work for three slots to their own loaders: "1" to StartupAdLoader, "4"
 * to WelcomeAdLoader and "19" to WallAdLoader. A single instance fixes the platform id and
 * language code when it is constructed, and creates each loader lazily on first use. Callers hand
 * received ad data in with dispatchAdBean, start loading with loadSlot, read ready ads as JSON
 * with getAdJson and record displays with countShow. buildKey joins the shared key parts for a
 * slot.
 */
package com.jalnoren.plugin.googlead.core;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.GoogleDataBean;
import com.jalnoren.plugin.googlead.selfad.StartupAdLoader;
import com.jalnoren.plugin.googlead.selfad.WallAdLoader;
import com.jalnoren.plugin.googlead.selfad.WelcomeAdLoader;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;

/**
 * Google广告管理Helper类
 */
public class AdManagerCore {

    /**
     * Last part of every key from buildKey; it is public and mutable, so a change affects only
     * keys built afterwards.
     */
    public String sourceTag = "0";
    private String adSystemName = "BBGAdSystem";

    private WelcomeAdLoader welcomeAds;
    private WallAdLoader wallAds;
    private StartupAdLoader startupAds;

    /**
     * Both are set once in the constructor, so buildKey keeps the language code read when the
     * instance was created.
     */
    private int platformId;
    private int languageCode;

    public class SelfAdConstants {
        public static final String PREFIX = "G" + "_" + "selfad";
    }

    private static class InstanceHolder {
        private static final AdManagerCore INSTANCE = new AdManagerCore();
    }

    private void initConfig() {
        platformId = 2;
        languageCode = resolveLanguageCode();
    }

    /**
     * Creating a loader runs its constructor, which calls init for that loader's slot.
     */
    private void ensureWallAds() {
        if (wallAds == null) {
            wallAds = new WallAdLoader();
        }
    }

    private void ensureStartupAds() {
        if (startupAds == null) {
            startupAds = new StartupAdLoader();
        }
    }

    private void ensureWelcomeAds() {
        if (welcomeAds == null) {
            welcomeAds = new WelcomeAdLoader();
        }
    }

    private String getWallAdJson() {
        String json = "";
        if (AdManagerPao.isMediaWallAdOpen()) {
            ensureWallAds();
            json = wallAds.getAdJson();
        }
        return json;
    }

    /**
     * Maps a language value of 1 to 100 and passes every other value through; for example 1 gives
     * 100 and 3 stays 3.
     */
    private int resolveLanguageCode() {
        int languageCode = UIUtil.getLanguageInt();
        return languageCode == 1 ? 100 : languageCode;
    }

    private void loadWallAds() {
        if (AdManagerPao.isMediaWallAdOpen()) {
            ensureWallAds();
            wallAds.checkAndLoad();
        }
    }

    private void loadWelcomeAds() {
        if (AdManagerPao.isMediaWelcomReOpen()) {
            ensureWelcomeAds();
            welcomeAds.checkAndLoad();
        }
    }

    public static synchronized AdManagerCore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AdManagerCore() {
        initConfig();
    }

    /**
     * The AdManagerPao check comes before ensure, so no loader is created for a disabled slot; a
     * slot other than "1", "4" or "19" is only logged.
     */
    public void dispatchAdBean(GoogleDataBean adBean, String slot) {
        LogUtil.e(adSystemName + " = " + new Gson().toJson(adBean));

        //请注意这个slot的字符串，是具体某一个广告位的标识，设置默认数据的时候也需要传这个字符串
        switch (slot) {
            case "4":
                if (AdManagerPao.isMediaWelcomReOpen()) {
                    ensureWelcomeAds();
                    welcomeAds.onDataReceived(adBean);
                }
                break;
            case "19":
                if (AdManagerPao.isMediaWallAdOpen()) {
                    ensureWallAds();
                    wallAds.onDataReceived(adBean);
                }
                break;
            case "1":
                if (AdManagerPao.isMediaStartUpOpen()) {
                    ensureStartupAds();
                    startupAds.onDataReceived(adBean);
                }
                break;
        }
    }

    // 拼接广告key：平台_渠道_语言_广告位_来源
    public String buildKey(String slot) {
        // Example: platform 2, channel "abc", language 100, slot "19" and the default sourceTag
        // give "2_abc_100_19_0".
        return platformId + "_" + App.get().channel + "_" + languageCode + "_" + slot + "_" + sourceTag;
    }

    /**
     * "0" loads both slot "4" and slot "19"; any other value loads only that slot, and
     * dispatchSlot ignores anything but "4" and "19", so slot "1" is not loaded through this
     * method.
     */
    public void loadSlot(String slot) {
        if (!TextUtils.equals("0", slot)) {
            dispatchSlot(slot);
        } else {
            dispatchSlot("4");
            dispatchSlot("19");
        }
    }

    private void dispatchSlot(String slot) {
        switch (slot) {
            case "4":
                loadWelcomeAds();
                break;
            case "19":
                loadWallAds();
                break;
        }
    }

    private String getWelcomeAdJson() {
        String json = "";
        if (AdManagerPao.isMediaWelcomReOpen()) {
            ensureWelcomeAds();
            json = welcomeAds.getAdJson();
        }
        return json;
    }

    /**
     * Returns an empty string for an unknown code or when that slot's AdManagerPao check is false;
     * otherwise it returns the loader's JSON.
     */
    public String getAdJson(String code) {
        String json = "";
        switch (code) {
            case "19":
                json = getWallAdJson();
                break;
            case "1":
                if (AdManagerPao.isMediaStartUpOpen()) {
                    ensureStartupAds();
                    json = startupAds.getAdJson();
                }
                break;
            case "4":
                json = getWelcomeAdJson();
                break;
        }
        return json;
    }

    /**
     * Takes the second underscore-separated field of adKey as the slot; for "a_19_b" that is "19",
     * which goes to the wall loader. A key with no underscore, or a slot matching none of the
     * three, is ignored. Unlike dispatchAdBean, this creates the loader without the AdManagerPao
     * check.
     */
    public synchronized void countShow(String adKey, String updateTime, String showNum) {
        String[] ids = adKey.split("_");
        if (ids.length >= 2) {
            String slot = ids[1];
            if (TextUtils.equals("19", slot)) {
                ensureWallAds();
                wallAds.countShow(adKey, updateTime, showNum);
            } else if (TextUtils.equals("4", slot)) {
                ensureWelcomeAds();
                welcomeAds.countShow(adKey, updateTime, showNum);
            } else if (TextUtils.equals("1", slot)) {
                ensureStartupAds();
                startupAds.countShow(adKey, updateTime, showNum);
            }
        }
    }


}
