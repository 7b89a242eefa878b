/*
 * Adapts the Unity Ads SDK to the app's interstitial and rewarded-video plugin interfaces. init
 * and initRv fill in the app key and placement from the manifest when either is empty. They then
 * raise a loading flag, install a listener for that placement, initialize the SDK, request the
 * placement and start an 8-second timeout. Whichever comes first (the placement's ready callback,
 * its error callback or the timeout) reports the load result and lowers the flag, which keeps the
 * others from reporting it again. A single SDK listener forwards every event to both format
 * listeners, which report closes and, for rewarded video, whether the video was completed.
 */
package com.jalnoren.plugin.unityads;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.interfaces.IInterstitial;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.interfaces.IRewardedVideo;
import com.jalnoren.plugins.pao.DebugSystemPao;
import com.jalnoren.utils.CountryUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.UIUtil;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

/**
 * UnityAds 插头
 */
public class PluginUnityAds extends BasePlugin implements IInterstitial, IRewardedVideo {

    /**广告平台名*/
    private static final String PLATFORM_NAME = "UnityAds";

    /**
     * Callbacks from the latest init and initRv calls; every report for each format goes through
     * them.
     */
    private IRewardedVideo.Callback rewardedCallback;
    private IInterstitialCallback interstitialCallback;

    /**
     * Created once and passed to the SDK. It forwards each event to whichever format listeners are
     * set at that moment.
     */
    private IUnityAdsListener initListener;
    /**
     * Replaced on every load and bound to that load's placement id.
     */
    private IUnityAdsListener interstitialListener;
    private IUnityAdsListener rewardedListener;

    /**
     * True from a load request until its result is reported or the timeout runs.
     */
    private boolean interstitialLoading = false;
    private boolean rewardedLoading = false;

    @Override
    public boolean check() {
        // Uses only manifest values, not any ids passed to init.
        return !TextUtils.isEmpty(getAppKey()) && !TextUtils.isEmpty(getInterstitialPlacementId());
    }

    @Override
    public boolean checkRv() {
        return !TextUtils.isEmpty(getAppKey()) && !TextUtils.isEmpty(getRewardedPlacementId());
    }

    @Override
    public void init(IInterstitialCallback callback, String adFormat, String appKey, String placementId) {
        LogUtil.inter("UnityAds init");
        interstitialCallback = callback;
        // If either argument is empty, both are replaced with manifest values, even the one that
        // was given. Only this path reports the key as empty.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(placementId)) {
            appKey = getAppKey();
            placementId = getInterstitialPlacementId();
            interstitialCallback.sendUmAdKey(PLATFORM_NAME, "key为空");
        } else {
            interstitialCallback.sendUmAdKey(PLATFORM_NAME, "正常");
        }
        // Raised before loading, so a ready or error callback that arrives during the request is
        // accepted.
        interstitialLoading = true;
        loadInterstitial(appKey, placementId);
        scheduleInterstitialTimeout(placementId);
    }

    @Override
    public void initRv(IRewardedVideo.Callback callback, String adFormat, String appKey, String placementId) {
        rewardedCallback = callback;
        // Same fallback as init but with the rewarded placement, and no key status is reported.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(placementId)) {
            appKey = getAppKey();
            placementId = getRewardedPlacementId();
        }
        rewardedLoading = true;
        loadRewardedVideo(appKey, placementId);
        scheduleRewardedTimeout(placementId);
        LogUtil.biapLog("rv unityAds init " + appKey + " " + placementId);
    }

    @Override
    public boolean isLoaded(String id) {
        boolean ready = false;
        try {
            // An empty id falls back to the manifest interstitial placement. Any exception from
            // the SDK check yields false.
            String placementId = TextUtils.isEmpty(id) ? getInterstitialPlacementId() : id;
            ready = UnityAds.isReady(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ready;
    }

    @Override
    public boolean isRvLoaded(String id) {
        boolean ready = false;
        try {
            String placementId = TextUtils.isEmpty(id) ? getRewardedPlacementId() : id;
            ready = UnityAds.isReady(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.biapLog("rv unityAds isRvLoaded " + ready);
        return ready;
    }

    @Override
    public void show(String id) {
        String placementId = TextUtils.isEmpty(id) ? getInterstitialPlacementId() : id;
        // The show callback is sent right after asking the SDK to show, without checking readiness
        // first.
        UnityAds.show(App.get().mainActivity, placementId);
        if (interstitialCallback != null) {
            interstitialCallback.sendShowCb(PLATFORM_NAME, placementId);
        }
    }

    @Override
    public void showRv(String id) {
        String placementId = TextUtils.isEmpty(id) ? getRewardedPlacementId() : id;
        UnityAds.show(App.get().mainActivity, placementId);
        if (rewardedCallback != null) {
            rewardedCallback.sendShow(PLATFORM_NAME, placementId);
        }

    }

    /**
     * Placement and key come from manifest entries read through ManifestUtil. An empty result
     * makes check() or checkRv() fail.
     */
    private String getInterstitialPlacementId() {
        return ManifestUtil.getValueWithSubString("A38_1");
    }

    private String getRewardedPlacementId() {
        return ManifestUtil.getValueWithSubString("A38_2");
    }

    private String getAppKey() {
        return ManifestUtil.getValueWithSubString("A38");
    }

    private void scheduleInterstitialTimeout(String placementId) {
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                // Runs 8000 ms after the request. If no callback has reported yet, a ready
                // placement counts as success and anything else as a timeout failure. The flag is
                // cleared either way.
                if (interstitialLoading && interstitialCallback != null) {
                    if (isLoaded(placementId)) {
                        interstitialCallback.loadSuccess(PLATFORM_NAME, placementId);
                    } else {
                        // Interstitial failures join platform and placement into one id; for
                        // example, placement "video" gives "UnityAds_video". Rewarded failures
                        // pass the two separately.
                        interstitialCallback.loadFailure(PLATFORM_NAME + "_" + placementId, "加载超时");
                    }
                }
                interstitialLoading = false;
            }
        }, 8000);
    }

    private void scheduleRewardedTimeout(String placementId) {
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                if (rewardedLoading && rewardedCallback != null) {
                    // For a non-empty placement, this is the same SDK readiness call that
                    // isRvLoaded makes.
                    if (isLoaded(placementId)) {
                        rewardedCallback.loadSuccess(PLATFORM_NAME, placementId);
                        LogUtil.biapLog("rv unityAds rewardedVideoDetect loadSuccess");
                    } else {
                        rewardedCallback.loadFailure(PLATFORM_NAME, placementId, "加载超时");
                        LogUtil.biapLog("rv unityAds rewardedVideoDetect loadFailure");
                    }
                }
                rewardedLoading = false;
            }
        }, 8000);
    }

    private void initUnityAds(String appKey) {
        // Built only on the first call. Later loads reuse it, so the SDK always receives the same
        // forwarding object.
        if (initListener == null) {
            initListener = new IUnityAdsListener() {
                @Override
                public void onUnityAdsReady(String placementId) {
                    LogUtil.inter("UnityAds onUnityAdsReady:" + placementId);
                    if (interstitialListener != null) {
                        interstitialListener.onUnityAdsReady(placementId);
                    }
                    if (rewardedListener != null) {
                        rewardedListener.onUnityAdsReady(placementId);
                    }
                }

                @Override
                public void onUnityAdsStart(String s) {
                    LogUtil.inter("UnityAds onUnityAdsStart:" + s);
                    if (interstitialListener != null) {
                        interstitialListener.onUnityAdsStart(s);
                    }
                    if (rewardedListener != null) {
                        rewardedListener.onUnityAdsStart(s);
                    }

                }

                @Override
                public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                    LogUtil.inter("UnityAds onUnityAdsFinish:" + s);
                    if (interstitialListener != null) {
                        interstitialListener.onUnityAdsFinish(s, finishState);
                    }
                    if (rewardedListener != null) {
                        rewardedListener.onUnityAdsFinish(s, finishState);
                    }
                    // Any finish, for either format, is logged as a success, and any error as a
                    // failure.
                    sendSdkLog("成功");
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                    LogUtil.inter("UnityAds onUnityAdsError:" + s);
                    if (interstitialListener != null) {
                        interstitialListener.onUnityAdsError(unityAdsError, s);
                    }
                    if (rewardedListener != null) {
                        rewardedListener.onUnityAdsError(unityAdsError, s);
                    }
                    sendSdkLog("失败");
                }
            };
        }

        // For Europe or the US, a consent flag set to true is committed to the SDK metadata before
        // initializing.
        if (CountryUtil.isEuropeOrUS()) {
            final MetaData gdprMetaData = new MetaData(App.get());
            gdprMetaData.set("gdpr.consent", true);
            gdprMetaData.commit();
        }
        // Called on every load. The last two arguments turn test mode off and per-placement
        // loading on, matching the explicit UnityAds.load request that follows.
        UnityAds.initialize(App.get().mainActivity, appKey, initListener, false, true);
    }

    private void loadInterstitial(String appKey, final String placementId) {
        // The placement id is captured, so each callback ignores events for other placements.
        interstitialListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String id) {
                LogUtil.inter("UnityAds onUnityAdsReady:" + id);
                // Ready counts only while still loading, and lowering the flag stops the timeout
                // from reporting again.
                if (interstitialLoading && TextUtils.equals(id, placementId) && interstitialCallback != null) {
                    interstitialCallback.loadSuccess(PLATFORM_NAME, placementId);
                    interstitialLoading = false;
                }
            }

            @Override
            public void onUnityAdsStart(String s) {
                LogUtil.inter("UnityAds onUnityAdsStart:" + s);
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                LogUtil.inter("UnityAds onUnityAdsFinish:" + s);
                // Close is reported for this placement whether or not a load is still in progress.
                if (TextUtils.equals(s, placementId) && interstitialCallback != null) {
                    interstitialCallback.sendCloseCb(PLATFORM_NAME, placementId);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                LogUtil.inter("UnityAds onUnityAdsError:" + s);
                // An error ends the load only while loading, and the SDK message becomes the
                // failure reason.
                if (interstitialLoading && TextUtils.equals(s, placementId) && interstitialCallback != null) {
                    interstitialCallback.loadFailure(PLATFORM_NAME + "_" + placementId, s);
                    interstitialLoading = false;
                }
            }
        };
        // The listener is installed before initializing and loading, so callbacks from either step
        // reach it.
        initUnityAds(appKey);
        UnityAds.load(placementId);
    }

    private void loadRewardedVideo(String appKey, final String placementId) {
        rewardedListener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String id) {
                LogUtil.biapLog("rv unityAds onUnityAdsReady " + id);
                if (rewardedLoading && TextUtils.equals(id, placementId) && rewardedCallback != null) {
                    rewardedCallback.loadSuccess(PLATFORM_NAME, placementId);
                    rewardedLoading = false;
                }
            }

            @Override
            public void onUnityAdsStart(String s) {
                LogUtil.biapLog("rv unityAds onUnityAdsStart " + s);
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                LogUtil.biapLog("rv unityAds onUnityAdsFinish " + s + " " + finishState.toString());
                if (TextUtils.equals(s, placementId) && rewardedCallback != null) {
                    // Rewarded only when the video was watched to the end.
                    rewardedCallback.sendClose(PLATFORM_NAME, placementId, finishState == UnityAds.FinishState.COMPLETED);
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                LogUtil.biapLog("rv unityAds onUnityAdsError " + unityAdsError.toString() + " " + s);
                if (rewardedLoading && TextUtils.equals(s, placementId) && rewardedCallback != null) {
                    rewardedCallback.loadFailure(PLATFORM_NAME, placementId, s);
                    rewardedLoading = false;
                }
            }
        };
        initUnityAds(appKey);
        UnityAds.load(placementId);
    }

    private void sendSdkLog(String result) {
        // Reports under a fixed SDK name and version string, whatever result label is passed.
        DebugSystemPao.sendSDKLog("unity ads", "3.2.0", result);
    }

}
