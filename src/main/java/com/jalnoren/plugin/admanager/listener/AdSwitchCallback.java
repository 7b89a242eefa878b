package com.jalnoren.plugin.admanager.listener;

/**
 * 广告开关请求的结果
 */
public interface AdSwitchCallback {

    void onSwitchSuccess();

    /**
     * A failure carries only a text reason, with no status code or exception.
     */
    void onSwitchFailure(String reason);
}
