package com.jalnoren.aiolos.data;

import lombok.Getter;
import lombok.Setter;

/**
 * 上报的设备信息（字段与上报键的对应见DeviceInfoProvider与UploadManager.buildPayload）
 */
@Getter
@Setter
public class AppInfo2 {
    private String appKey;
    private String extra;
    private String appId;
    private String appName;
    private String channel;
    private String packageName;
    private String versionName;
    private String versionCode;
    private String osVersion;
    private String imei;
    private String buildTime;
    private String osName;
    private String region;
}
