package com.jalnoren.aiolos.track;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.data.AppInfo;

/**
 * 上报所带的应用信息
 */
public class BasicInfoCache {
    private static final BasicInfoCache INSTANCE = new BasicInfoCache();

    public static BasicInfoCache getInstance() {
        return INSTANCE;
    }

    public AppInfo buildAppInfo() {
        // AiolosConfig is read at call time, so each report carries the current values.
        return new AppInfo(AiolosConfig.appKey, AiolosConfig.packageName, AiolosConfig.appVersion, AiolosConfig.channel);
    }
}
