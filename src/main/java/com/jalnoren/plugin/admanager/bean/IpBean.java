package com.jalnoren.plugin.admanager.bean;

import java.util.List;

/**
 * IP地域接口的返回：status为1时data为 [国家, 省, 市, 区, 运营商]
 */
public class IpBean {
    /**
     * status is a string and is compared with "1". data stays null when the response lacks it.
     */
    private String status;
    private List<String> data;

    public String getStatus() { return status; }
    public List<String> getData() { return data; }
}
