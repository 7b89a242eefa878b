package com.jalnoren.plugin.debugsystem.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 广告日志：调用堆栈与内容
 */
@Getter
@AllArgsConstructor
public class AdLogBean {
    /**
     * Lombok's getter returns this same array, not a copy.
     */
    private StackTraceElement[] stackTraceElements;
    private String log;
}
