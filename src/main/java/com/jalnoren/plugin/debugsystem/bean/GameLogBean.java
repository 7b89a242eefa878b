package com.jalnoren.plugin.debugsystem.bean;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 游戏日志：级别0..5（v、d、i、w、e、a）、标签、内容
 */
@Getter
@AllArgsConstructor
public class GameLogBean {
    /**
     * Log level from 0 to 5, mapping in order to v, d, i, w, e and a.
     */
    private int type;
    private String tag;
    private String msg;
}
