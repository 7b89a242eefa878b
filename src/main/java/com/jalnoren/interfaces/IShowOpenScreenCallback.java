package com.jalnoren.interfaces;

/**
 * 第三方开屏展示回调
 */
public interface IShowOpenScreenCallback {
    void onRequest(String name);

    void onCreate(String name);

    void onClick(String name);

    void onDismissed(String name);

    void onLeaveApp(String name);

    void onPass(String name);

    /**
     * Every call carries the name of the ad source it concerns.
     */
    void onError(String name, String msg);
}
