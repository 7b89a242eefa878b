package com.jalnoren.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 随包自带的默认自有广告（assets res/android_*.json 中的一条），图片在 res/img/xx/g/recommend/ 下
 */
public class DefaultDataBean {
    @SerializedName("app_key")
    private String appKey;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("open_url")
    private String openUrl;
    private String ident;
    private String image;
    @SerializedName("vertical_image")
    private String verticalImage;
    @SerializedName("update_time")
    private String updateTime;
    @SerializedName("show_num")
    private String showNum;

    public String getAppKey() { return appKey; }
    public String getAppName() { return appName; }
    public String getOpenUrl() { return openUrl; }
    public String getIdent() { return ident; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getVerticalImage() { return verticalImage; }
    public void setVerticalImage(String verticalImage) { this.verticalImage = verticalImage; }
    public String getUpdateTime() { return updateTime; }
    public String getShowNum() { return showNum; }
}
