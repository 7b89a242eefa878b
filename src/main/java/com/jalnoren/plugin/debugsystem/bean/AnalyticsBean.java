package com.jalnoren.plugin.debugsystem.bean;

import com.google.gson.Gson;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 统计事件：type 0为友盟，1为经分（Aiolos）；msg为上报参数，第一个是事件id
 */
@Getter
@AllArgsConstructor
public class AnalyticsBean {
    private int type;
    private String[] msg;
    private long time;
    private StackTraceElement[] stackTraceElements;

    /**
     * Serialises msg as a JSON array of strings, with a new Gson created on each call.
     */
    public String getMsgJson() {
        return new Gson().toJson(msg);
    }
}
