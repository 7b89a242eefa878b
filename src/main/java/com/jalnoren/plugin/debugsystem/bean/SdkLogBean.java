package com.jalnoren.plugin.debugsystem.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * SDK日志：SDK名、类别、内容、时间
 */
@Getter
@AllArgsConstructor
public class SdkLogBean {
    private String sdkName;
    /**
     * Shown as a tag next to sdkName and a formatted time.
     */
    private String key;
    private String log;
    private long time;
}
