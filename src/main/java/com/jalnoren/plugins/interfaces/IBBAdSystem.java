package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.DomesticDataBean;

/**
 * 插件"BBAdSystem"：自有广告数据
 */
public interface IBBAdSystem {
    void requestAdList(String type);

    /**
     * BBAdSystemPao returns "" for this and for getDefaultData when the plugin is absent.
     */
    String getADData(String kind);

    void handleLocalData(String type);

    String getDefaultData(String kind);

    void onHandleData(DomesticDataBean bean, String type);

    void writeShowTime(String cmd, String updateTime, String showNum, String mediaType);

    void requestParentCenterAd();
}
