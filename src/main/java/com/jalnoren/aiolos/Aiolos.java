package com.jalnoren.aiolos;

import android.content.Context;
import android.content.pm.PackageManager;

import com.jalnoren.aiolos.track.EventCache;

/**
 * Aiolos统计SDK入口
 */
public class Aiolos {
    private static final Aiolos INSTANCE = new Aiolos();

    public static Aiolos getInstance() {
        return INSTANCE;
    }

    /**
     * 应用启动时初始化
     */
    public void init(Context context) {
        AiolosConfig.packageName = context.getPackageName();
        try {
            AiolosConfig.appVersion = context.getPackageManager().getPackageInfo(AiolosConfig.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        EventCache.getInstance().init(context, AiolosConfig.appVersion, AiolosConfig.packageName);
    }

    public boolean isDebug() {
        return DebugConfig2.getInstance().isDebug();
    }

    /**
     * 记录事件：事件id，可带子标签与构造参数
     */
    public void recordEvent(String eventId, String... args) {
        if (args == null || args.length == 0) {
            EventCache.getInstance().addSimpleEvent(eventId);
        } else {
            EventCache.getInstance().addEvent(eventId, args[0], args.length > 1 ? args[1] : "");
        }
    }

    private final java.util.Map<String, com.jalnoren.aiolos.business.abtest.ABTest> abTests = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * 按id取A/B测试
     */
    public com.jalnoren.aiolos.business.abtest.ABTest getABTest(String id) {
        return abTests.computeIfAbsent(id, com.jalnoren.aiolos.business.abtest.ABTest::new);
    }
}
