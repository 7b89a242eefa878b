package com.jalnoren.plugin.admanager.bean;

import com.jalnoren.bean.GoogleDataBean;

/**
 * 国际版自有广告列表接口的返回
 */
public class RequestGoogleJsonBean {
    /**
     * status is a string. data stays null when the response lacks it.
     */
    private String status;
    private GoogleDataBean data;

    public String getStatus() { return status; }
    public GoogleDataBean getData() { return data; }
}
