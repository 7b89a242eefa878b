package com.jalnoren.aiolos.data;

import lombok.Getter;
import lombok.Setter;

/**
 * 页面跟踪记录：viewName为空串的是页面访问，否则是点击（字段与上报键的对应见PageTracker.flushRecords）
 */
@Getter
@Setter
public class PageRecord {
    private String sessionId;
    private String screenName;
    private String lastScreenName;
    /**
     * This starts as an empty string, not null, so a new record counts as a page visit until a
     * view name is set.
     */
    private String viewName = "";
    private String lastViewName;
    private String screenEnded;
    private String viewEnded;
    private String pageName;
    private String category;
    private String errorMessage;
    private String code;
    private long startTime;
    private long duration;
    private long clickTime;
    private int screenIndex;
    private int clickCount;
    private int viewIndex;
    private int screenViewIndex;
}
