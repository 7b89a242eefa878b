package com.jalnoren.bean;

/**
 * 接口返回：status为"1"时成功
 */
public class BaseRespBean<T> {
    public String status;
    public T data;

    public String getStatus() { return status; }
    public T getData() { return data; }

    public boolean isSuccess() {
        // Only the exact text "1" is success; a missing status is a failure.
        return "1".equals(status);
    }
}
