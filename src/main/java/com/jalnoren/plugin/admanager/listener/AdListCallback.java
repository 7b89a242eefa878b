package com.jalnoren.plugin.admanager.listener;

import com.jalnoren.bean.AdConfigItemBean;

import java.util.List;

/**
 * Listener for changes to lists of ad config items; merges report both source lists.
 */
public interface AdListCallback {

    void onListLoaded(List<AdConfigItemBean> list);

    void onListChanged(List<AdConfigItemBean> list);

    void onListCleared(List<AdConfigItemBean> list);

    void onError(String error);

    void onListsMerged(List<AdConfigItemBean> list1 , List<AdConfigItemBean> list2);

    void onListRefreshed(List<AdConfigItemBean> list);

}
