package com.jalnoren.interfaces;

/**
 * 广告网络插件的插屏回调
 */
public interface IInterstitialCallback {
    void sendUmAdKey(String advertiserName, String msg);

    void loadSuccess(String advertiserName, String adId);

    /**
     * Unlike the other callbacks, load failure reports a message instead of an ad id.
     */
    void loadFailure(String advertiserName, String msg);

    void sendShowCb(String advertiserName, String adId);

    void sendClickCb(String advertiserName, String adId);

    void sendCloseCb(String advertiserName, String adId);
}
