package com.jalnoren.plugin.debugsystem.manage;

import com.jalnoren.plugin.debugsystem.bean.AppLogBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用日志，按时间先后；列表可在其他线程遍历
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();
    private final List<AppLogBean> logs = new CopyOnWriteArrayList<>();

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public void add(AppLogBean bean) {
        logs.add(bean);
    }

    public List<AppLogBean> getAppLogBeans() {
        // The live list is returned. Iteration works on a snapshot, so it is safe against add from
        // other threads.
        return logs;
    }
}
