package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Unity Ads (3.x): serves no ad and makes no network call. Answers come on the main
 * looper to the listener given at initialize: a load after initialize (with a game id) is ready
 * when {@link #fill} is set, and a placement without fill stays silent as in the SDK; show of a
 * ready placement runs start, then finish (completed when {@link #completes}, else skipped),
 * else a show error.
 */
public class UnityAds {
    public enum FinishState {ERROR, SKIPPED, COMPLETED}

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    /** whether load requests are filled */
    public static boolean fill = true;
    /** whether the viewer watches the ad to the end */
    public static boolean completes = true;

    private static IUnityAdsListener listener;
    private static boolean initialized;
    private static final Set<String> ready = new HashSet<>();

    /**
     * testMode and enablePerPlacementLoad are ignored: a placement becomes ready only through
     * load, as in the SDK only when per-placement load is on.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener,
                                  boolean testMode, boolean enablePerPlacementLoad) {
        listener = adsListener;
        initialized = gameId != null && !gameId.isEmpty();
        if (!initialized) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Game ID is empty");
                }
            });
        }
    }

    public static void load(String placementId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    listener.onUnityAdsError(UnityAdsError.NOT_INITIALIZED, "Unity Ads is not initialized");
                } else if (fill) {
                    ready.add(placementId);
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        boolean wasReady = ready.remove(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
                    return;
                }
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, completes ? FinishState.COMPLETED : FinishState.SKIPPED);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
