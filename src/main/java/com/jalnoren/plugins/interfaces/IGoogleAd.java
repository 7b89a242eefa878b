package com.jalnoren.plugins.interfaces;

/**
 * 插件"GoogleAd"：Google渠道自有广告数据
 */
public interface IGoogleAd {
    String getADData(String place);

    void writeShowTime(String cmd, String updateTime, String showNum);

    void handleLocalData(String place);
}
