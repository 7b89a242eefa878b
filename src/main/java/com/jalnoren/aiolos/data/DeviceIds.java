package com.jalnoren.aiolos.data;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 始动应用回给目标应用的追溯参数（字段与广播extra的对应见AppTraceManager.sendTargetBroadcast）
 */
@Getter
@AllArgsConstructor
public class DeviceIds {
    /** 埋点id */
    private String deviceId;
    /** 次级标记 */
    private String androidId;
    /** CS */
    private String ipAddress;
    /** 目标应用包名 */
    private String macAddress;
    /** 点击目标应用的方式 */
    private String gaid;
    /** 目标应用版本号 */
    private String oaid;
    /** 点击时间 */
    private String serial;
}
