package com.jalnoren.interfaces;

/**
 * 广告网络插件的插屏广告
 */
public interface IInterstitial {
    /** 参数是否齐全 */
    boolean check();

    void init(IInterstitialCallback callback, String adFormat, String appId, String adUnitId);

    /**
     * isLoaded and show identify the ad by adUnitId, the same kind of id init receives.
     */
    boolean isLoaded(String adUnitId);

    void show(String adUnitId);
}
