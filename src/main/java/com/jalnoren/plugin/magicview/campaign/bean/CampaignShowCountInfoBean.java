package com.jalnoren.plugin.magicview.campaign.bean;

/**
 * 一个运营活动的剩余展示次数（负数为不限）
 */
public class CampaignShowCountInfoBean {
    public String id;
    public String updateTime;
    /**
     * A negative value means unlimited, and 0 means no showings are left.
     */
    public int showNum;
}
