package com.jalnoren.plugins.interfaces;

/**
 * 插件"BBAdSystem"：自有广告数据
 */
public interface IBBAdSystem {
    String getADData(String place);

    void writeShowTime(String cmd, String updateTime, String showNum, String mediaType);

    void requestParentCenterAd();
}
