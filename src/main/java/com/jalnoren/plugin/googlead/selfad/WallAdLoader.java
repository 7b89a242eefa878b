package com.jalnoren.plugin.googlead.selfad;

import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.LogPao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 9宫格logo广告.
 */
public class WallAdLoader extends AbstractSelfAdLoader {

    /**
     * Slot "19" takes at most 9 ads; adLimit is set after init, so init sees the base default.
     */
    public WallAdLoader() {
        logTag = "9Logo";
        folderName = "wallad" + "/";
        super.init("19");
        adLimit = 9;
    }

    @Override
    protected List<ADMediaBean> buildAdMedia(List<GoogleAdDetailBean> datas) {
        if (!AdManagerPao.isMediaWallAdOpen()) {
            return null;
        }

        List<ADMediaBean> result = new ArrayList<>();
        // Keeps ads in order that are in time, have a valid image, should show and have a new app
        // key, up to adLimit.
        if (datas != null && datas.size() > 0) {
            for (GoogleAdDetailBean bean : datas) {
                if (isInTime(bean) && isImageValid(bean) &&
                        shouldShow(bean) && !isDuplicate(bean.getAppKey())) {
                    LogPao.addAdLog(logTag + "dataList.add(bean) ＝ " + bean.getLocalImagePath());
                    result.add(toAdMediaBean(bean));
                    if (result.size() >= adLimit) {
                        break;
                    }
                }
            }
        }
        // An empty result becomes null, so callers must check for null, not empty.
        return result.size() > 0 ? result : null;
    }

    @Override
    public List<ADMediaBean> getExtraAds() {
        // When the wall switch is off, no defaults are parsed.
        if (!AdManagerPao.isMediaWallAdOpen()) {
            return null;
        }

        String defaultData = AdManagerPao.getDefaultSelfAdData("19");
        defaultAds = new Gson().fromJson(defaultData, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        return getDefaultAds();
    }

    @Override
    protected void downloadAd(GoogleAdDetailBean adDetailBean) {
        downloadImage(adDetailBean, new WallAdListener(this));
    }
}
