package com.jalnoren.bean;

import java.util.List;

/**
 * 服务器返回的通用结构：status为"1"时成功，data为数据列表
 */
public class BaseNetBean<T> {
    private String status;
    private String info;
    private List<T> data;

    public boolean isSuccess() {
        return "1".equals(status);
    }

    public String getInfo() {
        return info;
    }

    public List<T> getData() {
        return data;
    }
}
