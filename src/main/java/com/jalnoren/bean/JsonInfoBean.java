package com.jalnoren.bean;

/**
 * 自有广告数据文件的信息
 */
public class JsonInfoBean {
    /**
     * The key is "updatetime" with no underscore, unlike update_time in the ad beans.
     */
    private String updatetime;

    public String getUpdatetime() { return updatetime; }
}
