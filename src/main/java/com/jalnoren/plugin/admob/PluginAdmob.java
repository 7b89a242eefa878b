/*
 * Adapts the Google Mobile Ads SDK to the app's interstitial and rewarded-video plugin interfaces.
 * Callers use check or checkRv to see whether ids are available, then call init or initRv. These
 * fall back to ids read from the manifest when the passed ones are empty, and they queue SDK
 * initialisation followed by an ad load. SDK listener events are passed on to the stored
 * IInterstitialCallback or Callback, and loading flags ensure each init reports at most one load
 * result. The rewarded field carries whether a reward was earned from onRewarded through to the
 * close event.
 */
package com.jalnoren.plugin.admob;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.interfaces.IInterstitial;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.interfaces.IRewardedVideo;
import com.jalnoren.plugins.pao.AgeSettingPao;
import com.jalnoren.plugins.pao.DebugSystemPao;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.UIUtil;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class PluginAdmob extends BasePlugin implements IInterstitial, IRewardedVideo {

    /**
     * A new instance is created on each loadInterstitial call, so a later init replaces the
     * previous ad along with its listener.
     */
    private InterstitialAd interstitialAd;

    /**
     * Listener methods read this field when an event fires, so a later init also redirects the
     * events of listeners that already exist.
     */
    private IInterstitialCallback interstitialCallback;
    private Callback rewardedVideoCallback;

    private static final String PLATFORM_NAME = "Admob";

    /**
     * Set in setRewardedListener and null until the first initRv task runs, which is why
     * isRvLoaded and showRv check it for null.
     */
    private RewardedVideoAd rewardedVideoAd;
    //激励视频id
    private String rewardedUnitId;
    //插屏id
    private String interstitialUnitId;
    //application id
    private String appId;

    /**
     * True from init until the first onAdLoaded or onAdFailedToLoad, so each init gets one load
     * result and later load events are ignored.
     */
    private boolean interstitialLoading = false;
    private boolean rewardedLoading = false;

    /**
     * Set by onRewarded, read and cleared in onRewardedVideoAdClosed, and also cleared before each
     * show so a reward from an earlier view is not counted again.
     */
    private boolean rewarded;

    @Override
    public boolean check() {
        String appId = getAppId();
        String interId = getInterstitialUnitId();
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(interId);
    }

    @Override
    public boolean checkRv() {
        String appId = getAppId();
        String rvId = getRewardedUnitId();
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(rvId);
    }

    @Override
    public void init(IInterstitialCallback callback, String type, String appId, String unitId) {
        this.interstitialCallback = callback;
        // Only type "2" is handled; any other type is reported as a load failure at once, before
        // the loading flag is set or any SDK work is queued.
        if (!TextUtils.equals("2", type)) {
            String msg = "无对应广告类型:" + type;
            callback.sendUmAdKey(PLATFORM_NAME, msg);
            callback.loadFailure(PLATFORM_NAME + "_" + unitId, msg);
            return;
        }
        // If either passed id is empty, both are replaced by the manifest values, so a passed id
        // is never paired with a manifest one; the key status sent says which path was taken.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            appId = getAppId();
            unitId = getInterstitialUnitId();
            callback.sendUmAdKey(PLATFORM_NAME, "key为空");
        } else {
            callback.sendUmAdKey(PLATFORM_NAME, "正常");
        }
        LogUtil.inter(PLATFORM_NAME + " init:" + appId + "==" + unitId);

        // Set before the task is posted so that the first load event from the new listener is
        // accepted.
        interstitialLoading = true;
        // Copies are needed because appId and unitId may be reassigned above, and the anonymous
        // Runnable can only capture effectively final locals.
        String finalAppId = appId;
        String finalUnitId = unitId;
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                initSdk(finalAppId);
                loadInterstitial(finalUnitId);
            }
        });
    }

    @Override
    public boolean isLoaded(String adUnitId) {
        try {
            // Checks whatever ad the last init created; the adUnitId argument plays no part, and
            // any exception from the SDK counts as not loaded.
            return interstitialAd != null && interstitialAd.isLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void show(String adUnitId) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.show();
            }
        });
    }


    @Override
    public void initRv(Callback rvCallBack, String type, String appid, String rvID) {
        this.rewardedVideoCallback = rvCallBack;
        // Only type "4" is handled; other types report a failure with the raw rvID and return
        // without calling the SDK.
        if (!TextUtils.equals("4", type)) {
            if (rewardedVideoCallback != null) {
                rewardedVideoCallback.loadFailure("Admob", rvID, "无对应广告类型:" + type);
            }
            return;
        }
        // Same fallback as init, but no key status is sent here.
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(rvID)) {
            appid = getAppId();
            rvID = getRewardedUnitId();
        }
        rewardedLoading = true;
        String finalAppid = appid;
        String finalRewardId = rvID;
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // The listener must be attached before loadRewardedAd, which does nothing while
                // rewardedVideoAd is still null.
                initSdk(finalAppid);
                setRewardedListener(finalRewardId);
                loadRewardedAd(finalRewardId);
            }
        });
        // Logs the ids after fallback, which can happen before the posted task has run.
        LogUtil.biapLog("rv admob init " + appid + " " + rvID);
    }

    @Override
    public boolean isRvLoaded(String adUnitId) {
        boolean state = false;
        try {
            state = rewardedVideoAd != null && rewardedVideoAd.isLoaded();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.biapLog("rv admob isLoaded " + state);
        return state;
    }

    @Override
    public void showRv(String adUnitId) {
        // If initRv's task has not run yet, nothing is shown and no show event is sent.
        if (rewardedVideoAd != null) {
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared just before showing so that only an onRewarded during this view
                    // makes the close report a reward.
                    rewarded = false;
                    rewardedVideoAd.show();
                    if (rewardedVideoCallback != null) {
                        rewardedVideoCallback.sendShow("Admob", adUnitId);
                    }
                }
            });
        }
    }

    private void loadRewardedAd(final String unitId) {
        if (rewardedVideoAd != null) {
            Bundle extras = new Bundle();
            // Every rewarded request is tagged as child-directed and under the age of consent
            // through the AdMob adapter extras, whatever the age setting is.
            extras.putBoolean("tag_for_under_age_of_consent", true);
            rewardedVideoAd.loadAd(unitId,
                    new AdRequest.Builder()
                            .tagForChildDirectedTreatment(true)
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build());
        }
    }

    /**
     * 初始化admob
     */
    private void initSdk(String appId) {
        // Runs on every init and initRv task, and the success log is sent unconditionally once
        // initialize returns.
        MobileAds.initialize(App.get(), appId);
        sendSdkLog("成功");
        // Only for these two package names does the global request configuration's child-directed
        // tag follow AgeSettingPao.isLowAge; the per-request tags set when loading still say true.
        if (TextUtils.equals("com.kid58.lianyong.salon", App.get().packName)
                || TextUtils.equals("com.kid58.lianyong.princessIII", App.get().packName)) {
            RequestConfiguration.Builder builder = MobileAds.getRequestConfiguration().toBuilder();
            if (AgeSettingPao.isLowAge()) {
                builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
                LogUtil.inter("Admob initSDK RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE");
            } else {
                builder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);
                LogUtil.inter("Admob initSDK RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE");
            }
            MobileAds.setRequestConfiguration(builder.build());
        }
    }

    private void sendSdkLog(String msg) {
        DebugSystemPao.sendSDKLog("firebase_ads", "18.3.0", msg);
    }

    private void setRewardedListener(final String unitId) {
        // Fetched against mainActivity on each initRv, and the listener is replaced, so events
        // report the unitId captured by the most recent call.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(App.get().mainActivity);
        //激励的监听
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                LogUtil.biapLog("rv admob onRewarded");
                // Only recorded here; it is reported when the ad closes.
                rewarded = true;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                LogUtil.biapLog("rv admob onRewardedVideoAdLeftApplication");
                if (rewardedVideoCallback != null) {
                    rewardedVideoCallback.sendClick(PLATFORM_NAME, unitId);
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.biapLog("rv admob onRewardedVideoAdClosed");
                if (rewardedVideoCallback != null) {
                    // For example, if onRewarded fired, the only call is sendClose with true; if
                    // the user closed early, sendClose with false is followed by sendCancelAd.
                    rewardedVideoCallback.sendClose(PLATFORM_NAME, unitId, rewarded);
                    if (!rewarded) {
                        rewardedVideoCallback.sendCancelAd(PLATFORM_NAME, unitId);
                    }
                }
                rewarded = false;
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errCode) {
                LogUtil.biapLog("rv admob onRewardedVideoAdFailedToLoad");
                // Ignores any load event after the first result following initRv has been
                // reported.
                if (!rewardedLoading) {
                    return;
                }
                rewardedLoading = false;
                if (rewardedVideoCallback != null) {
                    rewardedVideoCallback.loadFailure(PLATFORM_NAME, unitId, "" + errCode);
                }
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.biapLog("rv admob onRewardedVideoAdLoaded");
                if (!rewardedLoading) {
                    return;
                }
                rewardedLoading = false;
                if (rewardedVideoCallback != null) {
                    rewardedVideoCallback.loadSuccess(PLATFORM_NAME, unitId);
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {
                LogUtil.biapLog("rv admob onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                LogUtil.biapLog("rv admob onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.biapLog("rv admob onRewardedVideoCompleted");
            }
        });
    }

    private void loadInterstitial(String unitId) {
        // Created on the posting thread, while attaching the listener and loading are queued as a
        // separate task.
        interstitialAd = new InterstitialAd(App.get());
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        LogUtil.inter("Admob onAdLoaded");
                        if (!interstitialLoading) {
                            return;
                        }
                        interstitialLoading = false;
                        if (interstitialCallback != null) {
                            interstitialCallback.loadSuccess(PLATFORM_NAME, unitId);
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        LogUtil.inter("Admob onAdLeftApplication");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LogUtil.inter("Admob onAdFailedToLoad:" + errorCode);
                        if (!interstitialLoading) {
                            return;
                        }
                        interstitialLoading = false;
                        if (interstitialCallback != null) {
                            interstitialCallback.loadFailure(PLATFORM_NAME + "_" + unitId, "" + errorCode);
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        LogUtil.inter("Admob onAdClosed");
                        if (interstitialCallback != null) {
                            interstitialCallback.sendCloseCb(PLATFORM_NAME, unitId);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        LogUtil.inter("Admob onAdClicked");
                        if (interstitialCallback != null) {
                            interstitialCallback.sendClickCb(PLATFORM_NAME, unitId);
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        LogUtil.inter("Admob onAdImpression");
                    }

                    @Override
                    public void onAdOpened() {
                        LogUtil.inter("Admob onAdOpened");
                        if (interstitialCallback != null) {
                            interstitialCallback.sendShowCb(PLATFORM_NAME, unitId);
                        }
                    }
                });

                Bundle extras = new Bundle();
                extras.putBoolean("tag_for_under_age_of_consent", true);
                // The unit id has to be set before loadAd, because the request itself carries no
                // id.
                interstitialAd.setAdUnitId(unitId);
                interstitialAd.loadAd(
                        new AdRequest.Builder()
                                .tagForChildDirectedTreatment(true)
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build());
            }
        });

    }

    private String getAppId() {
        // Values read from the manifest are cached in the field; an empty result is read again on
        // the next call.
        if (TextUtils.isEmpty(appId)) {
            appId = ManifestUtil.getValueWithSubString("A18");
        }
        return appId;
    }

    private String getRewardedUnitId() {
        if (TextUtils.isEmpty(rewardedUnitId)) {
            rewardedUnitId = ManifestUtil.getValueWithSubString("A18_2");
        }
        return rewardedUnitId;
    }

    private String getInterstitialUnitId() {
        if (TextUtils.isEmpty(interstitialUnitId)) {
            interstitialUnitId = ManifestUtil.getValueWithSubString("A20");
        }
        return interstitialUnitId;
    }
}
