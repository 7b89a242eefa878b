package com.jalnoren.bean;

import com.jalnoren.plugins.pao.LogPao;

/**
 * 第三方广告的素材信息，用于曝光与点击的上报
 */
public class MaterialInfoBean {
    /**
     * All fields are final and fixed at construction.
     */
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imageUrl;
    private final String advertiserCn;
    private final String appId;
    private final String unitId;
    private final String type;

    public MaterialInfoBean(String title, String desc, String iconUrl, String imageUrl, String advertiserCn,
                            String appId, String unitId, String type) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.advertiserCn = advertiserCn;
        this.appId = appId;
        this.unitId = unitId;
        this.type = type;
    }

    /** 上报素材曝光 */
    public void sendExposure() {
        LogPao.addAdLog("素材曝光 " + this);
    }

    /** 上报素材点击 */
    public void sendClick() {
        LogPao.addAdLog("素材点击 " + this);
    }

    @Override
    public String toString() {
        // The exposure and click log lines are built from this text, so changing it changes what
        // is logged. Null fields print as "null".
        return type + " " + advertiserCn + " " + appId + "/" + unitId + " " + title + " " + desc + " "
                + iconUrl + " " + imageUrl;
    }
}
