package com.jalnoren.plugin.debugsystem.manage;

import com.jalnoren.plugin.debugsystem.bean.BBAdLogBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 自媒体（bb）广告日志；取到的是当前记录的副本
 */
public class WeMediaManager {
    private static final WeMediaManager INSTANCE = new WeMediaManager();
    private final List<BBAdLogBean> logs = new CopyOnWriteArrayList<>();

    public static WeMediaManager getInstance() {
        return INSTANCE;
    }

    public void add(BBAdLogBean bean) {
        logs.add(bean);
    }

    public List<BBAdLogBean> getBBAdLogs() {
        return new ArrayList<>(logs);
    }
}
