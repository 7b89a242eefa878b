/*
 * Adapts the Vungle SDK to the app's interstitial and rewarded-video interfaces. init and initRv
 * check the ad format, fill empty keys from manifest values, set a pending flag and post SDK
 * initialisation. initVungleSdk passes the SDK's init result to whichever per-format callback is
 * waiting, and that callback then loads the ad. Load results come back through the notify methods,
 * which report at most once per pending flag, on the UI thread. show and showRv play ads;
 * interstitial playback events go through PlayAdTask and PlayAdListener.
 */
package com.jalnoren.plugin.vungle;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.interfaces.IInterstitial;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.interfaces.IRewardedVideo;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.jalnoren.utils.UIUtil;
import com.vungle.warren.InitCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class PluginVungle extends BasePlugin implements IInterstitial, IRewardedVideo {
    private static final String PLATFORM_NAME = "Vungle";
    /**
     * Package-visible so that PlayAdListener can send show, close and failure events; set by init.
     */
    IInterstitialCallback interstitialCallback;
    private Callback rvCallback;
    private String appId;
    private String interstitialPlacementId;
    private String rvPlacementId;
    /**
     * These two callbacks wait for the SDK init result and are cleared once it arrives, so each
     * one receives a single success or error.
     */
    private InitCallback interstitialInitCallback;
    private InitCallback rvInitCallback;
    /**
     * Each flag is true from init until the first load result. The notify methods drop results
     * while it is false, so a second success or failure for the same init never reaches the
     * callback.
     */
    private boolean interstitialPending = false;
    private boolean rvPending = false;

    @Override
    public boolean check() {
        // True only when both the app id and the interstitial placement id resolve to non-empty
        // values; an exception while reading them counts as false.
        try {
            if (TextUtils.isEmpty(getAppId()) || TextUtils.isEmpty(getInterstitialPlacementId())) {
                return false;
            } else {
                return true;
            }
        } catch (final Exception e) {
            return false;
        }
    }

    @Override
    public boolean checkRv() {
        if (TextUtils.isEmpty(getAppId()) || TextUtils.isEmpty(getRvPlacementId())) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void init(IInterstitialCallback interstitialCallback, final String adFormat, String appId, String placementId) {
        this.interstitialCallback = interstitialCallback;
        // Only format "2" is handled as an interstitial here; any other format is reported as a
        // load failure at once.
        if (!TextUtils.equals("2", adFormat)) {
            interstitialCallback.sendUmAdKey(PLATFORM_NAME, "无对应广告类型:" + adFormat);
            interstitialCallback.loadFailure("Vungle_" + placementId, "无对应广告类型:" + adFormat);
            return;
        }
        // The passed keys are used only when both are non-empty; otherwise both are replaced by
        // manifest values, even if only one was empty. sendUmAdKey records which case applied.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(placementId)) {
            interstitialCallback.sendUmAdKey(PLATFORM_NAME, "正常");
        } else {
            // 传入的key为空时，从Manifest中读取
            appId = getAppId();
            placementId = getInterstitialPlacementId();
            interstitialCallback.sendUmAdKey(PLATFORM_NAME, "key为空");
        }
        // Set before init is posted, so the load result that init eventually produces can be
        // delivered.
        interstitialPending = true;
        final String finalAppId = appId;
        final String finalPlacementId = placementId;
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                initInterstitialSdk(finalAppId, finalPlacementId);
            }
        });
    }

    @Override
    public void initRv(Callback rvCallback, String adFormat, String appId, String placementId) {
        this.rvCallback = rvCallback;
        // Only format "4" is handled as a rewarded video.
        if (!TextUtils.equals("4", adFormat)) {
            if (this.rvCallback != null) {
                this.rvCallback.loadFailure(PLATFORM_NAME, placementId, "无对应广告类型:" + adFormat);
            }
            return;
        }
        // 传入的key为空时，从Manifest中读取
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            // As with interstitials, both keys are replaced when either one is empty.
            appId = getAppId();
            placementId = getRvPlacementId();
        }
        rvPending = true;
        final String finalAppId = appId;
        final String finalPlacementId = placementId;
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                initRvSdk(finalAppId, finalPlacementId);
            }
        });
        // Logs the resolved ids, which may be the manifest values.
        LogUtil.biapLog("rv vungle init " + appId + " " + placementId);
    }

    @Override
    public boolean isLoaded(String placementId) {
        boolean canPlayAd = false;
        try {
            // An empty id falls back to the configured interstitial placement; any exception from
            // the SDK makes the ad count as not loaded.
            if (TextUtils.isEmpty(placementId)) {
                placementId = getInterstitialPlacementId();
            }
            canPlayAd = Vungle.canPlayAd(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canPlayAd;
    }

    @Override
    public boolean isRvLoaded(String placementId) {
        boolean canPlayAd = false;
        try {
            if (TextUtils.isEmpty(placementId)) {
                placementId = getRvPlacementId();
            }
            canPlayAd = Vungle.canPlayAd(placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.biapLog("rv vungle isRvLoaded " + canPlayAd);
        return canPlayAd;
    }

    @Override
    public void show(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            placementId = getInterstitialPlacementId();
        }
        // Interstitial playback is posted as a PlayAdTask rather than started on the calling
        // thread.
        UIUtil.postTaskSafely(new PlayAdTask(this, placementId));
    }

    @Override
    public void showRv(final String placementId) {
        String playPlacementId = placementId;
        if (TextUtils.isEmpty(playPlacementId)) {
            playPlacementId = getRvPlacementId();
        }
        // Unlike show, this plays on the calling thread. The callbacks report the original
        // placementId argument, which is still empty when the configured id was used.
        Vungle.playAd(playPlacementId, null, new PlayAdCallback() {
            @Override
            public void onAdEnd(String placementReferenceId, final boolean wasSuccessfulView, boolean wasCallToActionClicked) {
                LogUtil.biapLog("rv vungle playAd onAdEnd " + placementReferenceId + " " + wasSuccessfulView + " " + wasCallToActionClicked);
                if (rvCallback != null) {
                    rvCallback.sendClose(PLATFORM_NAME, placementId, wasSuccessfulView);
                }
            }

            @Override
            public void onAdStart(String placementReferenceId) {
                LogUtil.biapLog("rv vungle playAd onAdStart " + placementReferenceId);
                if (rvCallback != null) {
                    rvCallback.sendShow(PLATFORM_NAME, placementId);
                }
            }

            @Override
            public void onError(String placementReferenceId, VungleException exception) {
                LogUtil.biapLog("rv vungle playAd onError " + placementReferenceId + " " + exception.toString());
                if (rvCallback != null) {
                    // A playback error is reported as a close with an unsuccessful view rather
                    // than as a load failure.
                    rvCallback.sendClose(PLATFORM_NAME, placementId, false);
                }
            }
        });
    }

    private void initRvSdk(final String appId, final String placementId) {
        // Stored before init starts so that initVungleSdk's callback finds it.
        rvInitCallback = new RvInitThenLoadCallback(this, placementId);
        initVungleSdk(appId);
    }

    /**
     * 回调激励视频加载失败
     */
    final void notifyRvLoadFailure(final String placementId, final String value) {
        if (rvCallback == null) {
            return;
        }
        // Drops every result after the first one for the current initRv.
        if (!rvPending) {
            return;
        }
        rvPending = false;
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rvCallback.loadFailure(PLATFORM_NAME, placementId, value);
            }
        });
    }

    private void initInterstitialSdk(final String appId, final String placementId) {
        interstitialInitCallback = new InitThenLoadCallback(this, placementId);
        initVungleSdk(appId);
    }

    /**
     * Each init or initRv call starts its own Vungle.init. Whichever SDK result arrives goes to
     * every waiting per-format callback, so when both formats are waiting, both get the same
     * success or error.
     */
    private void initVungleSdk(String appId) {
        Vungle.init(appId, App.get(), new InitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.t("vungle init onSuccess");
                if (interstitialInitCallback != null) {
                    interstitialInitCallback.onSuccess();
                    // Nulled after forwarding so that a later init result is not passed to the
                    // same callback again.
                    interstitialInitCallback = null;
                }
                if (rvInitCallback != null) {
                    rvInitCallback.onSuccess();
                    rvInitCallback = null;
                }
            }

            @Override
            public void onError(VungleException throwable) {
                LogUtil.t("vungle init onError");
                if (interstitialInitCallback != null) {
                    interstitialInitCallback.onError(throwable);
                    interstitialInitCallback = null;
                }
                if (rvInitCallback != null) {
                    rvInitCallback.onError(throwable);
                    rvInitCallback = null;
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                LogUtil.t("vungle init onAutoCacheAdAvailable " + placementId);
                // Auto-cache notices do not clear the callbacks and are forwarded every time they
                // arrive.
                if (interstitialInitCallback != null) {
                    interstitialInitCallback.onAutoCacheAdAvailable(placementId);
                }
                if (rvInitCallback != null) {
                    rvInitCallback.onAutoCacheAdAvailable(placementId);
                }
            }
        });
    }

    /**
     * 回调插屏加载失败
     */
    final void notifyInterstitialLoadFailure(final String placementId, final String value) {
        if (interstitialCallback == null) {
            return;
        }
        if (!interstitialPending) {
            return;
        }
        interstitialPending = false;
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The placement id gets the "Vungle_" prefix, the same form used by init and
                // PlayAdListener.
                interstitialCallback.loadFailure("Vungle_" + placementId, value);
            }
        });
    }

    /**
     * 从配置文件中获取AppId
     */
    private String getAppId() {
        // Read from the manifest on first use and then reused; it is read again only while the
        // stored value is empty.
        if (TextUtils.isEmpty(appId)) {
            appId = ManifestUtil.getValueWithSubString("A11");
        }
        return appId;
    }

    final void notifyRvLoadSuccess(final String placementId) {
        if (rvCallback == null) {
            return;
        }
        if (!rvPending) {
            return;
        }
        rvPending = false;
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rvCallback.loadSuccess(PLATFORM_NAME, placementId);
            }
        });
    }

    /**
     * 从配置文件中获取placementId
     */
    private String getRvPlacementId() {
        if (TextUtils.isEmpty(rvPlacementId)) {
            // Cached the same way as the app id, under its own manifest key.
            rvPlacementId = ManifestUtil.getValueWithSubString("A11_2");
        }
        return rvPlacementId;
    }

    final void notifyInterstitialLoadSuccess(final String placementId) {
        if (interstitialCallback == null) {
            return;
        }
        if (!interstitialPending) {
            return;
        }
        interstitialPending = false;
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialCallback.loadSuccess(PLATFORM_NAME, placementId);
            }
        });
    }

    /**
     * 从配置文件中获取placementId
     */
    private String getInterstitialPlacementId() {
        if (TextUtils.isEmpty(interstitialPlacementId)) {
            // Cached the same way as the app id; it is also the fallback for isLoaded and show.
            interstitialPlacementId = ManifestUtil.getValueWithSubString("A12");
        }
        return interstitialPlacementId;
    }
}
