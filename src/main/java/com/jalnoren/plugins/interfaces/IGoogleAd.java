package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.GoogleDataBean;

/**
 * 国际版自有广告插件（"BBGAdSystem"）
 */
public interface IGoogleAd {
    /**
     * Mirrors the IBBAdSystem getADData, handleLocalData and writeShowTime methods, without
     * mediaType.
     */
    String getADData(String type);

    void onHandleGoogleData(GoogleDataBean bean, String type);

    void handleLocalData(String type);

    void writeShowTime(String key, String updateTime, String showNum);
}
