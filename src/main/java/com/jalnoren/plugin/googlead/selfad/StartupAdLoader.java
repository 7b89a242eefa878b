/*
 * Supplies the startup slot's ad, at most one. From the received list it picks the first ad that
 * passes isInTime, whose app key ApkUtil.isInstalled rejects, that isBlackListed rejects, and
 * whose local image file already exists. Image fields follow screen orientation throughout, using
 * the vertical image when App reports a vertical screen. Downloads report through
 * StartupAdListener, and fallback ads come from the default data stored for slot "1".
 */
package com.jalnoren.plugin.googlead.selfad;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBFileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏自有广告
 */
public class StartupAdLoader extends AbstractSelfAdLoader {

    /**
     * Startup uses slot "1" and the "startup/" folder; logTag and folderName are set before
     * init, which may read them.
     */
    public StartupAdLoader() {
        logTag = "开屏";
        folderName = "startup" + "/";
        super.init("1");
    }

    /**
     * Returns a one-element list, or null rather than an empty list when the ad fails any check,
     * which lets buildAdMedia tell a miss from a hit.
     */
    private List<ADMediaBean> findStartupAd(GoogleAdDetailBean detailBean) {
        boolean isBlack = isBlackListed(detailBean);
        List<ADMediaBean> list = new ArrayList<>();
        if (detailBean != null && isInTime(detailBean) && !ApkUtil.isInstalled(detailBean.getAppKey()) && !isBlack) {
            // Only an image already on disk qualifies; nothing is downloaded here.
            if (BBFileUtil.checkFile(detailBean.getLocalImagePath())) { //判断本地文件存储有无
                ADMediaBean data = toAdMediaBean(detailBean);
                list.add(data);
                return list;
            }
        }
        return null;
    }

    @Override
    protected List<ADMediaBean> buildAdMedia(List<GoogleAdDetailBean> datas) {
        // Stops at the first ad that passes, so the result holds at most one ad; it is null when
        // none passes or the list is empty.
        List<ADMediaBean> result = null;
        for (GoogleAdDetailBean data : datas) {
            result = findStartupAd(data);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    @Override
    public String getDefaultImage(DefaultDataBean ddb) {
        if (App.get().isScreenVertical) {
            return ddb.getVerticalImage();
        } else {
            return ddb.getImage();
        }
    }

    /**
     * Reads the same orientation-dependent field that setImage writes, so a stored path is read
     * back from where it was saved.
     */
    @Override
    protected String getImagePath(DefaultDataBean defaultData) {
        String path = "";
        if (App.get().isScreenVertical) {
            path = defaultData.getVerticalImage();
        } else {
            path = defaultData.getImage();
        }
        return path;
    }

    @Override
    public String getAdImage(GoogleAdDetailBean adDetailBean) {
        if (App.get().isScreenVertical) {
            return adDetailBean.getVerticalImage();
        } else {
            return adDetailBean.getImage();
        }
    }

    @Override
    protected void downloadAd(GoogleAdDetailBean adDetailBean) {
        downloadImage(adDetailBean, new StartupAdListener(this));
    }

    @Override
    protected void setImage(DefaultDataBean defaultData, String path) {
        if (App.get().isScreenVertical) {
            defaultData.setVerticalImage(path);
        } else {
            defaultData.setImage(path);
        }
    }

    /**
     * Parses the stored default JSON for slot "1" again on each call and replaces defaultAds,
     * which getDefaultAds then reads; there is no AdManagerPao check here.
     */
    @Override
    public List<ADMediaBean> getExtraAds() {
        String defaultData = AdManagerPao.getDefaultSelfAdData("1");
        defaultAds = new Gson().fromJson(defaultData, new TypeToken<List<DefaultDataBean>>() {
        }.getType());
        return getDefaultAds();
    }
}
