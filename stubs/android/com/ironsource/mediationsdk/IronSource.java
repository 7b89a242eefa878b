package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the IronSource mediation SDK: serves no ad and makes no network call. Loads are
 * answered on the main looper to the static listeners, filled when {@link #fill} is set and the
 * SDK was initialised with a key; a shown ad runs opened, (clicked when {@link #clicks}),
 * (rewarded when {@link #completes}), closed, or show failed when nothing is loaded.
 * onPause/onResume keep the state in {@link #paused}.
 */
public class IronSource {
    public enum AD_UNIT {REWARDED_VIDEO, INTERSTITIAL, OFFERWALL, BANNER}

    /** whether load requests are filled */
    public static boolean fill = true;
    /** whether the viewer watches a rewarded video to the end */
    public static boolean completes = true;
    /** whether the viewer clicks the ad while it shows */
    public static boolean clicks = false;
    /** whether the SDK was paused with the activity */
    public static boolean paused = false;

    private static String appKey;
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedListener;
    private static final Set<String> readyInterstitials = new HashSet<>();
    private static final Set<String> readyVideos = new HashSet<>();

    /**
     * Only the key is kept; the activity and the ad units are ignored, so every unit can be loaded
     * whatever units were named.
     */
    public static void init(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
    }

    public static void initISDemandOnly(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
    }

    public static void onPause(Activity activity) {
        paused = true;
    }

    public static void onResume(Activity activity) {
        paused = false;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        loadBanner(banner, null);
    }

    /**
     * The placement name is ignored.
     */
    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        post(new Runnable() {
            @Override
            public void run() {
                if (banner.getBannerListener() == null) {
                    return;
                }
                if (filled()) {
                    banner.getBannerListener().onBannerAdLoaded();
                } else {
                    banner.getBannerListener().onBannerAdLoadFailed(noFill());
                }
            }
        });
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(String instanceId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (filled()) {
                    readyInterstitials.add(instanceId);
                    interstitialListener.onInterstitialAdReady(instanceId);
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(instanceId, noFill());
                }
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        boolean ready = readyInterstitials.remove(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    interstitialListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
                    return;
                }
                interstitialListener.onInterstitialAdOpened(instanceId);
                if (clicks) {
                    interstitialListener.onInterstitialAdClicked(instanceId);
                }
                interstitialListener.onInterstitialAdClosed(instanceId);
            }
        });
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    public static void loadISDemandOnlyRewardedVideo(String instanceId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (filled()) {
                    readyVideos.add(instanceId);
                    rewardedListener.onRewardedVideoAdLoadSuccess(instanceId);
                } else {
                    rewardedListener.onRewardedVideoAdLoadFailed(instanceId, noFill());
                }
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        boolean ready = readyVideos.remove(instanceId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    rewardedListener.onRewardedVideoAdShowFailed(instanceId, new IronSourceError(509, "No ads to show"));
                    return;
                }
                rewardedListener.onRewardedVideoAdOpened(instanceId);
                if (clicks) {
                    rewardedListener.onRewardedVideoAdClicked(instanceId);
                }
                if (completes) {
                    rewardedListener.onRewardedVideoAdRewarded(instanceId);
                }
                rewardedListener.onRewardedVideoAdClosed(instanceId);
            }
        });
    }

    private static boolean filled() {
        return fill && appKey != null && !appKey.isEmpty();
    }

    private static IronSourceError noFill() {
        return new IronSourceError(509, "No ads to show");
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
