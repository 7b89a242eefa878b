package com.jalnoren.plugin.debugsystem.manage;

import com.jalnoren.plugin.debugsystem.bean.AdLogBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告日志；取到的是当前记录的副本，页签打开后不随写入改变
 */
public class AdLogManager {
    private static final AdLogManager INSTANCE = new AdLogManager();
    private final List<AdLogBean> logs = new CopyOnWriteArrayList<>();

    public static AdLogManager getInstance() {
        return INSTANCE;
    }

    public void add(AdLogBean bean) {
        logs.add(bean);
    }

    public List<AdLogBean> getAdLogs() {
        // The copy keeps an open page from seeing later writes.
        return new ArrayList<>(logs);
    }
}
