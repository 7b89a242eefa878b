package com.jalnoren.plugin.admanager.listener;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * Receives the lists of the ad config request, one method per ad kind; the two banner B lists
 * come in one call.
 */
public interface AdListCallback {

    void onBannerList(List<AdConfigItemBean> list);

    void onStartupList(List<AdConfigItemBean> list);

    void onInterstitialList(List<AdConfigItemBean> list);

    void onError(String error);

    void onBannerBLists(List<AdConfigItemBean> extraList , List<AdConfigItemBean> defaultList);

    void onVideoPatchList(List<AdConfigItemBean> list);

}
