package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Vungle SDK (6.x): serves no ad and makes no network call. Every answer comes
 * on the main looper: init succeeds with an app id; a load after init is filled when
 * {@link #fill} is set; playAd of a loaded placement runs start, then end (successful view when
 * {@link #completes}, call to action when {@link #clicks}), else an error.
 */
public class Vungle {
    /** whether load requests are filled */
    public static boolean fill = true;
    /** whether the viewer watches the ad to the end */
    public static boolean completes = true;
    /** whether the viewer clicks the call to action */
    public static boolean clicks = false;

    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    public static void init(String appId, Context context, InitCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                initialized = appId != null && !appId.isEmpty();
                if (initialized) {
                    // onAutoCacheAdAvailable is never called, so auto-cached placements also need
                    // loadAd.
                    callback.onSuccess();
                } else {
                    callback.onError(new VungleException(VungleException.NO_APP_ID));
                }
            }
        });
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    callback.onError(placementId, new VungleException(VungleException.NOT_INITIALIZED));
                } else if (fill) {
                    loaded.add(placementId);
                    callback.onAdLoad(placementId);
                } else {
                    callback.onError(placementId, new VungleException(VungleException.NO_SERVE));
                }
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        boolean ready = loaded.remove(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    callback.onError(placementId, new VungleException(VungleException.AD_UNABLE_TO_PLAY));
                    return;
                }
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, completes, clicks);
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
