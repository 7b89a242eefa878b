/*
 * Adapts the IronSource demand-only SDK to the app's interstitial and rewarded-video plugin
 * interfaces, each using an app key and unit key from the caller or, when either is empty, from
 * manifest values. init and initRv start the SDK for one ad unit, install a listener bound to the
 * chosen unit key and start a load. That listener then forwards load, show, click and close
 * results to the callback stored by the same init call. isLoaded, isRvLoaded, show and showRv
 * query or display through the SDK, falling back to the manifest unit key when given an empty id.
 */
package com.jalnoren.plugin.ironsource;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.interfaces.IInterstitial;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.interfaces.IRewardedVideo;
import com.jalnoren.plugins.pao.DebugSystemPao;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.UIUtil;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

/**
 * IronSource 插屏、激励视频
 */
public class PluginIronSource extends BasePlugin implements IInterstitial, IRewardedVideo {

    private static final String sourceName = "IronSource";
    /**
     * Replaced on every init call, including the rejected branch, and read by the listener and by
     * show; null until init runs.
     */
    private IInterstitialCallback interstitialCallback;
    /**
     * Replaced on every initRv call; each rewarded listener event checks it for null before use.
     */
    private Callback rewardedCallback;
    /**
     * Lets only the first of ready or load-failed per init reach the callback; later ones return
     * early until init sets it back to false.
     */
    private boolean interstitialLoaded = false;

    @Override
    public boolean check() {
        // Reads both values from the manifest only, so keys passed to init are not checked here.
        return !TextUtils.isEmpty(getAppKey()) && !TextUtils.isEmpty(getInterstitialKey());
    }

    @Override
    public boolean checkRv() {
        String key = getAppKey();
        String rewardedKey = getRewardedKey();
        // Both the app key and the rewarded unit key must be non-empty in the manifest.
        return !TextUtils.isEmpty(key) && !TextUtils.isEmpty(rewardedKey);
    }

    @Override
    public void init(IInterstitialCallback callback, String showType, String inputAppKey, final String inputUnitId) {
        this.interstitialCallback = callback;
        // Only show type "2" is handled; any other value, null included, is reported as a load
        // failure without touching the SDK, with the id "IronSource_" plus the given unit id.
        if (TextUtils.equals("2", showType)) {
            // Cleared before the new load so the listener built below can report its first
            // outcome.
            interstitialLoaded = false;

            String appKey;
            String interstitialKey;
            //外部传入的 key 为空时使用本地配置
            if (!TextUtils.isEmpty(inputAppKey) && !TextUtils.isEmpty(inputUnitId)) {
                appKey = inputAppKey;
                interstitialKey = inputUnitId;
                // The callback is used here without a null check, so init needs a non-null
                // callback.
                callback.sendUmAdKey(sourceName, "正常");
            } else {
                //走兼容本地
                appKey = getAppKey();
                interstitialKey = getInterstitialKey();
                callback.sendUmAdKey(sourceName, "key为空");
            }

            LogUtil.inter(sourceName + " init:" + appKey + "==" + interstitialKey);

            // Registers the app key for interstitials before setupInterstitialListener, which also
            // starts the load.
            IronSource.initISDemandOnly(App.get().mainActivity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
            setupInterstitialListener(interstitialKey);
        } else {
            callback.sendUmAdKey(sourceName, "无对应广告类型:" + showType);
            callback.loadFailure(sourceName + "_" + inputUnitId, "无对应广告类型:" + showType);
        }
    }

    @Override
    public void initRv(final Callback callback, String showType, String inputAppKey, final String inputUnitId) {
        this.rewardedCallback = callback;
        // Only show type "4" is accepted; unlike init, a null callback is tolerated in the
        // rejection branch.
        if (TextUtils.equals("4", showType)) {
            String appKey;
            String rewardedKey;
            //外部传入的 key 为空时使用本地配置
            if (!TextUtils.isEmpty(inputAppKey) && !TextUtils.isEmpty(inputUnitId)) {
                appKey = inputAppKey;
                rewardedKey = inputUnitId;
            } else {
                //走兼容本地
                appKey = getAppKey();
                rewardedKey = getRewardedKey();
            }

            IronSource.initISDemandOnly(App.get().mainActivity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            // The listener is set before the load call and reports rewardedKey, not the id the SDK
            // passes.
            setupRewardedListener(rewardedKey);
            IronSource.loadISDemandOnlyRewardedVideo(rewardedKey);
            LogUtil.biapLog("rv " + sourceName + " init " + appKey + " " + rewardedKey);
        } else {
            if (callback != null) {
                // Source and unit id go as separate arguments here rather than joined with an
                // underscore.
                callback.loadFailure(sourceName, inputUnitId, "无对应广告类型:" + showType);
            }
        }
    }

    @Override
    public boolean isLoaded(String instanceId) {
        boolean ready = false;
        try {
            // An empty instanceId falls back to the manifest interstitial key; any SDK exception
            // is printed and treated as not ready.
            ready = IronSource.isISDemandOnlyInterstitialReady(TextUtils.isEmpty(instanceId) ? getInterstitialKey() : instanceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ready;
    }

    @Override
    public boolean isRvLoaded(String instanceId) {
        boolean isLoaded = false;
        try {
            // Same fallback and exception handling as isLoaded, using the rewarded key.
            isLoaded = IronSource.isISDemandOnlyRewardedVideoAvailable(TextUtils.isEmpty(instanceId) ? getRewardedKey() : instanceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.biapLog("rv " + sourceName + " isLoaded " + isLoaded);
        return isLoaded;
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(App.get().mainActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(App.get().mainActivity);
    }

    @Override
    public void show(String placementId) {
        LogUtil.inter(sourceName + " show");
        if (interstitialCallback != null) {
            // The show callback fires before the SDK call and carries placementId as given, even
            // when it is empty and the manifest key is shown.
            interstitialCallback.sendShowCb(sourceName, placementId);
        }
        IronSource.showISDemandOnlyInterstitial(TextUtils.isEmpty(placementId) ? getInterstitialKey() : placementId);
    }

    @Override
    public void showRv(final String instanceId) {
        // Resolved once outside the task; the callback below still reports the raw instanceId, so
        // an empty id shows the manifest key but reports "".
        final String key = TextUtils.isEmpty(instanceId) ? getRewardedKey() : instanceId;
        // The SDK show and sendShow run together in a task handed to UIUtil.postTaskSafely rather
        // than directly on the calling thread.
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                IronSource.showISDemandOnlyRewardedVideo(key);
                if (rewardedCallback != null) {
                    rewardedCallback.sendShow(sourceName, instanceId);
                }
            }
        });
    }

    //<editor-fold desc="监听">

    /**
     * 激励视频
     */
    private void setupRewardedListener(final String instanceId) {
        // Events carry the SDK's own id s, but every callback reports the captured instanceId
        // instead.
        IronSource.setISDemandOnlyRewardedVideoListener(new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdLoadFailed(String s, IronSourceError ironSourceError) {
                LogUtil.biapLog("rv " + sourceName + " onRewardedVideoAdLoadFailed " + ironSourceError);
                if (rewardedCallback != null) {
                    rewardedCallback.loadFailure(sourceName, instanceId, ironSourceError + "");
                }
            }

            @Override
            public void onRewardedVideoAdLoadSuccess(String s) {
                LogUtil.biapLog("rv " + sourceName + " onRewardedVideoAdLoadSuccess " + s);
                if (rewardedCallback != null) {
                    rewardedCallback.loadSuccess(sourceName, instanceId);
                }
            }

            // Opened and rewarded events are only logged; no callback is invoked for them.
            @Override
            public void onRewardedVideoAdOpened(String s) {
                LogUtil.biapLog("rv " + sourceName + " onRewardedVideoAdOpened " + s);
            }

            @Override
            public void onRewardedVideoAdClicked(String s) {
                LogUtil.biapLog("rv " + sourceName + " onRewardedVideoAdClicked " + s);
                if (rewardedCallback != null) {
                    rewardedCallback.sendClick(sourceName, instanceId);
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(String s) {
                LogUtil.biapLog("rv " + sourceName + " onRewardedVideoAdRewarded " + s);
            }

            @Override
            public void onRewardedVideoAdShowFailed(String s, IronSourceError ironSourceError) {
                LogUtil.biapLog("rv " + sourceName + " onRewardedVideoAdShowFailed " + s + " " + ironSourceError);
                if (rewardedCallback != null) {
                    // A show failure is reported as a close with false, while a normal close
                    // passes true.
                    rewardedCallback.sendClose(sourceName, instanceId, false);
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String s) {
                LogUtil.biapLog("rv " + sourceName + " onRewardedVideoAdClosed " + s);
                if (rewardedCallback != null) {
                    rewardedCallback.sendClose(sourceName, instanceId, true);
                }
            }
        });
    }

    /**
     * 插屏广告
     */
    private void setupInterstitialListener(final String interstitialKey) {
        // Each call installs a listener capturing this interstitialKey, which every callback
        // reports regardless of the SDK's instanceId.
        IronSource.setISDemandOnlyInterstitialListener(new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String instanceId) {
                LogUtil.inter(sourceName + " onInterstitialAdReady:" + instanceId);
                // Ready and load-failed share the flag, so once either fires the other is ignored
                // too; a failure after a ready sends nothing.
                if (interstitialLoaded) {
                    return;
                }
                interstitialLoaded = true;
                if (interstitialCallback != null) {
                    interstitialCallback.loadSuccess(sourceName, interstitialKey);
                }
                logSdkEvent("成功");
            }

            @Override
            public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
                LogUtil.inter(sourceName + " onInterstitialAdLoadFailed:" + ironSourceError.toString());
                if (interstitialLoaded) {
                    return;
                }
                interstitialLoaded = true;
                if (interstitialCallback != null) {
                    // The failure id joins source and key, so key "abc" gives "IronSource_abc".
                    interstitialCallback.loadFailure(sourceName + "_" + interstitialKey, ironSourceError.toString());
                }
                logSdkEvent("失败");
            }

            @Override
            public void onInterstitialAdOpened(String instanceId) {
                LogUtil.inter(sourceName + " onInterstitialAdOpened:" + instanceId);
            }

            @Override
            public void onInterstitialAdClosed(String instanceId) {
                LogUtil.inter(sourceName + " onInterstitialAdClosed:" + instanceId);
                // Close is not gated by interstitialLoaded and fires on every close event.
                if (interstitialCallback != null) {
                    interstitialCallback.sendCloseCb(sourceName, interstitialKey);
                }
            }

            @Override
            public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
                LogUtil.inter(sourceName + " onInterstitialAdShowFailed:" + ironSourceError.toString());
                if (interstitialCallback != null) {
                    // A show failure goes through loadFailure with the same joined id and is not
                    // gated by interstitialLoaded.
                    interstitialCallback.loadFailure(sourceName + "_" + interstitialKey, ironSourceError.toString());
                }
            }


            @Override
            public void onInterstitialAdClicked(String instanceId) {
                LogUtil.inter(sourceName + " onInterstitialAdClicked");
                if (interstitialCallback != null) {
                    interstitialCallback.sendClickCb(sourceName, interstitialKey);
                }
            }
        });
        // The load starts only after the listener is set, so its first ready or failed event is
        // caught.
        IronSource.loadISDemandOnlyInterstitial(interstitialKey);
    }
    //</editor-fold desc="监听">


    //<editor-fold desc="key">
    private String getRewardedKey() {
        // Each key getter reads a manifest value by its tag; an empty result makes check or
        // checkRv return false.
        return ManifestUtil.getValueWithSubString("A13_2");
    }

    private String getAppKey() {
        return ManifestUtil.getValueWithSubString("A13");
    }

    private String getInterstitialKey() {
        return ManifestUtil.getValueWithSubString("A13_1");
    }
    //</editor-fold>

    /**
     * 上报事件
     *
     * @param state 状态
     */
    private void logSdkEvent(String state) {
        // Runs only after the first load outcome passes the flag guard, so it fires at most once
        // per init.
        DebugSystemPao.sendSDKLog("mediationsdk", "6.8.4", state);
    }
}
