/*
 * Supplies up to four ads for slot "4" while AdManagerPao.isMediaWelcomReOpen is true. Received
 * ads are kept in order when they pass isInTime, isImageValid and shouldShow and isDuplicate is
 * false for their app key. Fallback ads come from the default data stored for slot "4", and
 * downloads report back through WelcomeAdListener.
 */
package com.jalnoren.plugin.googlead.selfad;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 左下角广告
 */
public class WelcomeAdLoader extends AbstractSelfAdLoader {

    /**
     * Slot "4" takes at most 4 ads; adLimit is set after init, as in WallAdLoader.
     */
    public WelcomeAdLoader() {
        logTag = "左下角互推";
        folderName = "welcomere" + "/";
        super.init("4");
        adLimit = 4;
    }

    /**
     * Returns null instead of an empty list when nothing passes; with six passing ads, only the
     * first four are kept, because the loop breaks once result reaches adLimit.
     */
    private List<ADMediaBean> filterWelcomeAds(List<GoogleAdDetailBean> datas) {
        List<ADMediaBean> result = new ArrayList<>();
        for (GoogleAdDetailBean bean : datas) {
            if (isInTime(bean) && isImageValid(bean)
                    && shouldShow(bean) && !isDuplicate(bean.getAppKey())) {
                result.add(toAdMediaBean(bean));
                if (result.size() >= adLimit) {
                    break;
                }
            }
        }
        return result.size() > 0 ? result : null;
    }

    @Override
    public List<ADMediaBean> buildAdMedia(List<GoogleAdDetailBean> datas) {
        return AdManagerPao.isMediaWelcomReOpen() ? filterWelcomeAds(datas) : null;
    }

    @Override
    public List<ADMediaBean> getExtraAds() {
        if (!AdManagerPao.isMediaWelcomReOpen()) {
            return null;
        }

        // Parsed again on every call, replacing defaultAds before getDefaultAds reads it.
        String defaultData = AdManagerPao.getDefaultSelfAdData("4");
        defaultAds = new Gson().fromJson(defaultData, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        return getDefaultAds();
    }

    @Override
    protected void downloadAd(GoogleAdDetailBean adDetailBean) {
        downloadImage(adDetailBean, new WelcomeAdListener(this));
    }
}
