package com.jalnoren.aiolos.data;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 上报的应用信息：appKey(aky)、包名(apk)、版本(ave)、渠道(ach)
 */
@Getter
@AllArgsConstructor
public class AppInfo {
    /**
     * Fields are fixed at construction; Lombok adds only getters and the all-fields constructor.
     */
    private String appKey;
    private String packageName;
    private String appVersion;
    private String channel;
}
