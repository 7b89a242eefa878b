package com.jalnoren.aiolos.data;

import lombok.Getter;
import lombok.Setter;

/**
 * 上报的设备信息（字段与上报键的对应见DeviceInfoProvider与UploadManager.buildPayload）
 */
@Getter
@Setter
public class DeviceInfo {
    /**
     * All fields are strings that stay null until set; Lombok supplies the getters and setters.
     */
    private String deviceId;
    private String deviceIdType;
    private String model;
    private String category;
    private String mode;
    private String osVersion;
    private String resolution;
    private String locale;
    private String sdkVersion;
    private String imei;
    private String mac;
    private String androidId;
    private String region;
}
