package com.jalnoren.aiolos.data;

import lombok.Getter;
import lombok.Setter;

/**
 * 应用追溯记录（字段与上报键的对应见AppTraceManager.flushToFile）
 */
@Getter
@Setter
public class AppTraceRecord {
    /**
     * Every field is a string and stays null until set; Lombok generates the getters and setters.
     */
    private String type;
    private String sourcePackageName;
    private String targetPackageName;
    private String sourceVersion;
    private String targetVersion;
    private String trackId;
    private String subPosition;
    private String actType;
    private String clickTime;
    private String targetStartupTime;
    private String cs;
}
