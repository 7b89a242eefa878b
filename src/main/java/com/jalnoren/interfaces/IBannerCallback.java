package com.jalnoren.interfaces;

/**
 * Banner回调
 */
public interface IBannerCallback {
    /**
     * Every method except the two DG ones receives the adType of the banner concerned.
     */
    void onRequest(String adType);

    void onCreate(String adType);

    void onExposure(String adType);

    void onClick(String adType);

    void onDismiss(String adType);

    void onLeaveApp(String adType);

    void onError(String adType, String errorMsg);

    void onErrorDG(String errorMsg);

    void onExposureDG();
}
