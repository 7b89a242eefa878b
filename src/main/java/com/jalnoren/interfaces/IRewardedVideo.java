package com.jalnoren.interfaces;

/**
 * 广告网络插件的激励视频
 */
public interface IRewardedVideo {
    /** 激励视频参数是否齐全 */
    boolean checkRv();

    void initRv(Callback callback, String adFormat, String appId, String adUnitId);

    boolean isRvLoaded(String adUnitId);

    void showRv(String adUnitId);

    interface Callback {
        void loadSuccess(String advertiserName, String adId);

        void loadFailure(String advertiserName, String msg);

        void sendShow(String advertiserName, String adId);

        void sendClick(String advertiserName, String adId);

        /** rewarded：是否看完，可发奖励 */
        void sendClose(String advertiserName, String adId, boolean rewarded);

        void sendCancelAd(String advertiserName, String adId);

        /** 加载失败，带广告id：按"广告商_id"交给loadFailure(advertiserName, msg) */
        default void loadFailure(String advertiserName, String adId, String msg) {
            // Implementers need only the two-argument form. Example: advertiser "a", id "7" and
            // message "m" reach loadFailure("a_7", "m").
            loadFailure(advertiserName + "_" + adId, msg);
        }
    }
}
