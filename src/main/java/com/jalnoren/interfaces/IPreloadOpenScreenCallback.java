package com.jalnoren.interfaces;

/**
 * 开屏广告预加载的结果
 */
public interface IPreloadOpenScreenCallback {
    void onRequest(String adType);

    /**
     * Both calls carry adType to say which ad the result is for.
     */
    void onError(String adType, String error);
}
