package com.jalnoren.plugin.magicview.littlefriends.recommendapp;

/**
 * 小伙伴推荐的应用：recommendType为999时是超级应用
 */
public class LittleFriendsRecommendAppBean {
    /**
     * Also the key for the install check. RecommendAppManager skips entries whose appKey is empty.
     */
    public String appKey;
    public String appName;
    public String appLink;
    public int recommendType;
}
