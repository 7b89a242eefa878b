package com.jalnoren.plugin.debugsystem.manage;

import com.jalnoren.plugin.debugsystem.bean.AnalyticsBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 友盟与经分事件，按时间先后；列表可在其他线程遍历
 */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    private final List<AnalyticsBean> logs = new CopyOnWriteArrayList<>();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void add(AnalyticsBean bean) {
        logs.add(bean);
    }

    public List<AnalyticsBean> getAllAnalytics() {
        // The live list is returned. Iterating a CopyOnWriteArrayList sees a snapshot, so
        // concurrent add never throws here.
        return logs;
    }
}
