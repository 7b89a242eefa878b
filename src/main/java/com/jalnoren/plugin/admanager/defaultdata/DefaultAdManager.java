/*
 * Serves the built-in ad lists read from a JSON asset. reload picks the international or Chinese
 * asset, stores the raw text and parses it with Gson into the singleton's config. The public
 * getters return the list for a type code, or a filtered welcome recommendation list, as JSON.
 * They return an empty string when nothing is loaded or the list is empty, so reload must run
 * before they return data.
 */
package com.jalnoren.plugin.admanager.defaultdata;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.DefaultSelfAdBean;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AssetsUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.IOUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地广告管理类
 */
public class DefaultAdManager {

    /**
     * Raw asset text and its parsed form. Both stay null until reload runs.
     */
    private String adJson;
    private DefaultSelfAdBean adConfig;
    /**
     * Filtered welcome list, built on the first call that has data and reused by every later call.
     */
    private List<DefaultDataBean> welcomeCache;

    /**
     * The holder class is initialised on first access, which creates the single instance lazily.
     */
    private static class InstanceHolder {
        private static final DefaultAdManager instance = new DefaultAdManager();
    }

    /**
     * 获取单例实例
     *
     * @return 单例实例
     */
    public static synchronized DefaultAdManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 解析广告配置
     *
     * @return 广告配置对象
     */
    private DefaultSelfAdBean parseAdConfig() {
        // Gson returns null for null input, so a missing asset leaves adConfig null.
        return new Gson().fromJson(adJson , DefaultSelfAdBean.class);
    }

    private void loadAdJson() {
        // The international build reads the English asset and every other build reads the Chinese
        // one.
        adJson = IOUtil.getJsonFromAssets(ApkUtil.isInternationalApp() ? "res/android_en.json" : "res/android_zh.json");
        adConfig = parseAdConfig();
    }

    /**
     * 获取指定类型的广告列表 JSON
     *
     * @param type 广告列表类型
     * @return 广告列表 JSON，无数据时返回空字符串
     */
    public String getAdListJson(String type) {
        // Both a null list and an empty list give "", so callers cannot tell a missing config from
        // an empty one.
        List<DefaultDataBean> list = getAdList(type);
        if (list != null && !list.isEmpty()) {
            return new Gson().toJson(list);
        }
        return "";
    }

    /**
     * 重新加载本地广告配置
     */
    public void reload() {
        loadAdJson();
    }

    /**
     * 获取指定类型的广告列表
     *
     * @param type 广告列表类型
     * @return 广告列表，配置未加载时返回 null
     */
    private List<DefaultDataBean> getAdList(String type) {
        // Both the text and the parsed config must be present; otherwise null is returned.
        if (!TextUtils.isEmpty(adJson) && adConfig != null) {
            return selectAdList(adConfig , type);
        }
        return null;
    }

    /**
     * 获取欢迎页封面推荐列表 JSON
     *
     * @return 欢迎页封面推荐列表 JSON，无数据时返回空字符串
     */
    public String getWelcomeRecommendJson() {
        if (!TextUtils.isEmpty(adJson) && adConfig != null) {
            List<DefaultDataBean> welcome_re = adConfig.getWelcomeRe();
            if (welcome_re != null && welcome_re.size() > 0) {
                // The list is built only while the cache is null. Once built, even an empty cache
                // is kept, and the later check returns "".
                if (welcomeCache == null) {
                    welcomeCache = new ArrayList<>();
                    for (int i = 0; i < welcome_re.size(); i++) {
                        DefaultDataBean dataBean = welcome_re.get(i);
                        String image = dataBean.getImage();
                        // The asset folder is prefixed only when it is missing. For example,
                        // "a.png" becomes "res/img/xx/g/recommend/a.png", while an
                        // already-prefixed path stays as it is.
                        if (!image.startsWith("res/img/xx/g/recommend/")) {
                            image = "res/img/xx/g/recommend/" + image;
                        }
                        // An entry is kept only if its image asset exists and its channel app key
                        // differs from this app's package name. The prefixed path is written back
                        // into the same bean that the parsed config holds.
                        if (AssetsUtil.checkFileExist(App.get() , image) && !App.get().packName.equals(BusinessAdUtil.getAppKeyWithChannel(dataBean))) {
                            dataBean.setImage(image);
                            welcomeCache.add(dataBean);
                        }
                    }
                }
                if (welcomeCache != null && !welcomeCache.isEmpty()) {
                    return new Gson().toJson(welcomeCache);
                }
            }
        }
        return "";
    }

    /**
     * 选择广告列表
     *
     * @param config 广告配置对象
     * @param type   广告类型
     * @return 广告列表
     */
    private List<DefaultDataBean> selectAdList(DefaultSelfAdBean config , String type) {
        // Type "1" maps to startup, "2" to shutdown, "4" to the unfiltered welcome list and "19"
        // to the wall list. Any other code gives null, and a null type throws
        // NullPointerException.
        switch (type) {
            case "1":
                return config.getStartUp();
            case "2":
                return config.getShutDown();
            case "4":
                return config.getWelcomeRe();
            case "19":
                return config.getWallad();
            default:
                return null;
        }
    }
}
