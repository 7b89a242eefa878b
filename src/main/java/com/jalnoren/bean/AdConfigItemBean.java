package com.jalnoren.bean;

import android.text.TextUtils;

/**
 * 广告配置项：广告商类型（如"8" Admob、"15" IronSource）与广告形式（如"2" 插屏）及其参数
 */
public class AdConfigItemBean {
    public String advertiserType;
    public String adFormat;
    public String adAppId;
    public String adUnitId;
    public String logoType;
    public String showInterval;
    public String extraInfo;
    public String advertiserName;
    public String activityName;
    /**
     * bannerType and orientation are ints and default to 0 when never set.
     */
    public int bannerType;
    public int orientation;

    public AdConfigItemBean() {
    }

    /**
     * All other text fields stay null.
     */
    public AdConfigItemBean(String advertiserType, String adFormat) {
        this.advertiserType = advertiserType;
        this.adFormat = adFormat;
    }

    public AdConfigItemBean(String advertiserType, String adFormat, String adAppId, String adUnitId, String logoType) {
        this(advertiserType, adFormat);
        this.adAppId = adAppId;
        this.adUnitId = adUnitId;
        this.logoType = logoType;
    }

    public String getAdvertiserType() { return advertiserType; }
    public String getAdFormat() { return adFormat; }
    public String getAdAppId() { return adAppId; }
    public String getAdUnitId() { return adUnitId; }
    public String getLogoType() { return logoType; }
    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }
    public String getAdvertiserName() { return advertiserName; }
    public void setAdvertiserName(String advertiserName) { this.advertiserName = advertiserName; }
    public void setActivityName(String activityName) { this.activityName = activityName; }
    public int getBannerType() { return bannerType; }
    public void setBannerType(int bannerType) { this.bannerType = bannerType; }
    public void setOrientation(int orientation) { this.orientation = orientation; }

    /** 展示间隔（秒），未配置或非数字时为0 */
    public int getShowIntervalInt() {
        try {
            // Whitespace is trimmed. " 30 " gives 30, while "", null and "abc" give 0.
            // "99999999999" is too big for an int and also gives 0. "-5" is returned as -5.
            return TextUtils.isEmpty(showInterval) ? 0 : Integer.parseInt(showInterval.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getIntervalInt() {
        // Returns the same value as getShowIntervalInt.
        return getShowIntervalInt();
    }

    /**
     * Unlike the five-argument form, logoType stays null.
     */
    public AdConfigItemBean(String advertiserType, String adFormat, String adAppId, String adUnitId) {
        this(advertiserType, adFormat);
        this.adAppId = adAppId;
        this.adUnitId = adUnitId;
    }
}
