package com.jalnoren.aiolos.data;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 始动应用回给目标应用的追溯参数（字段与广播extra的对应见AppTraceManager.sendTargetBroadcast）
 */
@Getter
@AllArgsConstructor
public class TraceParams {
    /** 埋点id */
    private String trackId;
    /** 次级标记 */
    private String subPosition;
    /** CS */
    private String cs;
    /** 目标应用包名 */
    private String targetPackageName;
    /** 点击目标应用的方式 */
    private String actType;
    /** 目标应用版本号 */
    private String targetVersion;
    /** 点击时间 */
    private String clickTime;
}
