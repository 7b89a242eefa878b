package com.jalnoren.aiolos.data;

import lombok.Getter;
import lombok.Setter;

/**
 * 应用追溯记录（字段与上报键的对应见AppTraceManager.flushToFile）
 */
@Getter
@Setter
public class DeviceInfo {
    private String appId;
    private String channel;
    private String version;
    private String model;
    private String os;
    private String osVersion;
    private String imei;
    private String mac;
    private String brand;
    private String language;
    private String country;
}
