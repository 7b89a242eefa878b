package com.jalnoren.plugin.debugsystem.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 应用日志：级别（android.util.Log）、标签、内容、时间、调用堆栈
 */
@Getter
@AllArgsConstructor
public class AppLogBean {
    /**
     * Holds the level passed to sendAppLog, not the type code used by AnalyticsBean.
     */
    private int type;
    private String tag;
    private String msg;
    private long time;
    private StackTraceElement[] stackTraceElements;
}
