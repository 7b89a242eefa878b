package com.jalnoren.aiolos.data;

import lombok.Getter;
import lombok.Setter;

/**
 * 页面跟踪记录：content为空串的是页面访问，否则是点击（字段与上报键的对应见PageTracker.flushRecords）
 */
@Getter
@Setter
public class EventParams {
    private String eventName;
    private String tag;
    private String source;
    private String content = "";
    private String extra;
    private String remark;
    private String level;
    private String pageName;
    private String category;
    private String errorMessage;
    private String code;
    private long startTime;
    private long duration;
    private long endTime;
    private int priority;
    private int eventCount;
    private int retryCount;
    private int status;
}
