package com.jalnoren.plugin.debugsystem.manage;

import com.jalnoren.plugin.debugsystem.bean.GameLogBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 游戏日志；取到的是当前记录的副本
 */
public class GameLogManager {
    private static final GameLogManager INSTANCE = new GameLogManager();
    private final List<GameLogBean> logs = new CopyOnWriteArrayList<>();

    public static GameLogManager getInstance() {
        return INSTANCE;
    }

    public void add(GameLogBean bean) {
        logs.add(bean);
    }

    public List<GameLogBean> getGameLogBeans() {
        return new ArrayList<>(logs);
    }
}
