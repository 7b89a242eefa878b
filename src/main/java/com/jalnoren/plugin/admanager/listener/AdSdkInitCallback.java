package com.jalnoren.plugin.admanager.listener;

/**
 * 广告开关请求的结果
 */
public interface AdSdkInitCallback {

    void onInitSuccess();

    void onInitFailure(String reason);
}
