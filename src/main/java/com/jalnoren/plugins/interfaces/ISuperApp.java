package com.jalnoren.plugins.interfaces;

import com.jalnoren.bean.OpenAppBean;

/**
 * 插件"SuperApp"
 */
public interface ISuperApp {
    String getSuperAppDatas();

    String getDefaultSuperAppData();

    String getSuperAppGroupData();

    void setSuperAppGroupData(String data);

    void saveChildPackageData(String appKey, String bundleId);

    void downloadSuperApp(OpenAppBean openAppBean);
}
