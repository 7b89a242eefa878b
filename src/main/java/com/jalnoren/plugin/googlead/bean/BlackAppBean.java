package com.jalnoren.plugin.googlead.bean;

import android.text.TextUtils;

/**
 * 展示次数用完的广告：按标识与更新时间记入黑名单
 */
public class BlackAppBean {
    private String ident;
    private String updateTime;

    public BlackAppBean(String ident, String updateTime) {
        this.ident = ident;
        this.updateTime = updateTime;
    }

    public String getIdent() { return ident; }
    public String getUpdateTime() { return updateTime; }

    @Override
    public boolean equals(Object o) {
        // Also false for null.
        if (!(o instanceof BlackAppBean)) {
            return false;
        }
        BlackAppBean other = (BlackAppBean) o;
        // Both fields must match, and null equals null. A new updateTime for the same ident is a
        // separate entry.
        return TextUtils.equals(ident, other.ident) && TextUtils.equals(updateTime, other.updateTime);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal beans hash alike in sets and maps.
        return (ident == null ? 0 : ident.hashCode()) * 31 + (updateTime == null ? 0 : updateTime.hashCode());
    }
}
