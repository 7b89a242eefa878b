package com.jalnoren.plugin.debugsystem.manage;

import com.jalnoren.plugin.debugsystem.bean.SdkLogBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK日志；取到的是当前记录的副本
 */
public class SdkLogManager {
    private static final SdkLogManager INSTANCE = new SdkLogManager();
    private final List<SdkLogBean> logs = new CopyOnWriteArrayList<>();

    public static SdkLogManager getInstance() {
        return INSTANCE;
    }

    public void add(SdkLogBean bean) {
        logs.add(bean);
    }

    public List<SdkLogBean> getSdkLogs() {
        return new ArrayList<>(logs);
    }
}
