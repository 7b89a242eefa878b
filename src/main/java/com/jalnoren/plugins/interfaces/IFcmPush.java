package com.jalnoren.plugins.interfaces;

/**
 * 插件"FcmPush"：推送
 */
public interface IFcmPush {
    /**
     * FcmPushPao uses this to hand the splash screen's intent to the push plugin.
     */
    void startSplashAct(android.content.Intent intent);
}
