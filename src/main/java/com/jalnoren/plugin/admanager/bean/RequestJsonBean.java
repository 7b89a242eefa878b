package com.jalnoren.plugin.admanager.bean;

import com.jalnoren.bean.DomesticDataBean;

/**
 * 国内版自有广告列表接口的返回
 */
public class RequestJsonBean {
    /**
     * status is a string. data stays null when the response lacks it.
     */
    private String status;
    private DomesticDataBean data;

    public String getStatus() { return status; }
    public DomesticDataBean getData() { return data; }
}
