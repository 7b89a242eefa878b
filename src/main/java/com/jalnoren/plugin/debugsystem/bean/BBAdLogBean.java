package com.jalnoren.plugin.debugsystem.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 自媒体（bb）广告日志：广告id、内容、打点类型、时间
 */
@Getter
@AllArgsConstructor
public class BBAdLogBean {
    /**
     * Each field comes straight from the all-args constructor; Lombok generates no setters, so a
     * log entry never changes after it is built.
     */
    private String bbadId;
    private String log;
    private String type;
    private long time;
}
