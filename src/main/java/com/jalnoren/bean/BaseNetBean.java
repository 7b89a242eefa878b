package com.jalnoren.bean;

import java.util.List;

/**
 * 服务器返回的通用结构：status为"1"时成功，data为数据列表
 */
public class BaseNetBean<T> {
    private String status;
    private List<T> data;

    public boolean isSuccess() {
        // Only the exact text "1" counts; a null status is a failure.
        return "1".equals(status);
    }

    public List<T> getData() {
        return data;
    }
}
