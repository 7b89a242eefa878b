package com.jalnoren.aiolos.data;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 一次上报的内容
 */
@Getter
@Setter
public class ReportBean {
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    /**
     * Each event is held as a string rather than as a parsed object.
     */
    private List<String> events;
}
