package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Stand-in for Google Mobile Ads (legacy API): serves no ad and makes no network call. Loads are
 * answered on the main looper, filled when {@link #fill} is set and the unit id is not empty;
 * a shown ad runs opened, (clicked when {@link #clicks}), (rewarded when {@link #completes}), closed.
 */
public class MobileAds {
    /** whether load requests are filled */
    public static boolean fill = true;
    /** whether the viewer watches a rewarded video to the end */
    public static boolean completes = true;
    /** whether the viewer clicks the ad while it shows */
    public static boolean clicks = false;

    private static String appId;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** the one rewarded video ad of the app */
    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new Rewarded();
        }
        return rewardedVideoAd;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** error code of a load: 0 filled, 1 invalid request (no id, SDK not initialised), 3 no fill */
    static int loadError(String unitId) {
        if (appId == null || appId.isEmpty() || unitId == null || unitId.isEmpty()) {
            return 1;
        }
        return fill ? 0 : 3;
    }

    private static class Rewarded implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String unitId, AdRequest request) {
            post(new Runnable() {
                @Override
                public void run() {
                    int error = loadError(unitId);
                    loaded = error == 0;
                    if (listener == null) {
                        return;
                    }
                    if (loaded) {
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(error);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            RewardedVideoAdListener l = listener;
            post(new Runnable() {
                @Override
                public void run() {
                    l.onRewardedVideoAdOpened();
                    l.onRewardedVideoStarted();
                    if (clicks) {
                        l.onRewardedVideoAdLeftApplication();
                    }
                    if (completes) {
                        l.onRewardedVideoCompleted();
                        l.onRewarded(new RewardItem() {
                        });
                    }
                    l.onRewardedVideoAdClosed();
                }
            });
        }
    }
}
