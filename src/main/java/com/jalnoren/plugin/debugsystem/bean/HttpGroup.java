package com.jalnoren.plugin.debugsystem.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 一次HTTP请求：方法、地址、状态码；耗时为0表示还在请求中
 */
@Getter
@Setter
public class HttpGroup {
    private String method;
    private String url;
    private int code;
    /**
     * Stays 0 while the request is in flight. code also stays 0 if the call throws before any
     * response arrives.
     */
    private long timeConsuming;
}
