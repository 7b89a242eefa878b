package com.jalnoren.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 默认自有广告数据（assets res/android_zh.json / res/android_en.json）：按广告位分组
 */
public class DefaultSelfAdBean {
    @SerializedName("start_up")
    private List<DefaultDataBean> startUp;
    @SerializedName("shut_down")
    private List<DefaultDataBean> shutDown;
    @SerializedName("welcome_re")
    private List<DefaultDataBean> welcomeRe;
    /**
     * With no annotation, the JSON key is exactly "wallad". A group missing from the file reads as
     * null, not as an empty list.
     */
    private List<DefaultDataBean> wallad;

    public List<DefaultDataBean> getStartUp() { return startUp; }
    public List<DefaultDataBean> getShutDown() { return shutDown; }
    public List<DefaultDataBean> getWelcomeRe() { return welcomeRe; }
    public List<DefaultDataBean> getWallad() { return wallad; }
}
