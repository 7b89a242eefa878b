package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.DomesticDataBean;

/**
 * 国内版自有广告插件（"BBAdSystem"），不在本程序中
 */
public interface IBBAdSystem {
    String getADData(String type);

    void onHandleData(DomesticDataBean bean, String type);

    void handleLocalData(String type);
}
