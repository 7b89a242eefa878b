package com.jalnoren.plugin.googleupdate.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 更新配置：是否有更新（is_update为1），是否强制更新（is_force为1）
 */
public class UpdateDataBean {
    @SerializedName("is_update")
    private String update;
    @SerializedName("is_force")
    private String force;

    /**
     * Only the exact string "1" is true. A missing field (null) or any other value reads as false.
     */
    public boolean isUpdate() {
        return "1".equals(update);
    }

    public boolean isForce() {
        return "1".equals(force);
    }
}
