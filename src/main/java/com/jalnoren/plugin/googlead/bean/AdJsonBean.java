package com.jalnoren.plugin.googlead.bean;

import com.jalnoren.bean.GoogleAdDetailBean;

import java.util.List;

/**
 * 自有广告数据的本地缓存文件内容
 */
public class AdJsonBean {
    /**
     * null until it is set.
     */
    private List<GoogleAdDetailBean> common;

    public List<GoogleAdDetailBean> getCommon() { return common; }
    public void setCommon(List<GoogleAdDetailBean> common) { this.common = common; }
}
