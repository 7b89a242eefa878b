package com.jalnoren.plugin.magicview.campaign.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 活动激励：奖品id、图标地址；campaignCode与localImgPath为本地记录
 */
public class AwardBean {
    @SerializedName("award_id")
    public String awardId;
    @SerializedName("award_icon")
    public String awardIconUrl;
    /**
     * These two are set locally. Gson would still fill them if the JSON had keys with the same
     * names.
     */
    public String campaignCode;
    public String localImgPath;
}
