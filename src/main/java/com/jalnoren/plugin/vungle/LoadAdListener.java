/*
 * Reports the outcome of an interstitial load back to the plugin. Both methods use the placement
 * id stored in the init callback, not the one the SDK passes, and the plugin's pending flag lets
 * only the first report through.
 */
package com.jalnoren.plugin.vungle;

import com.jalnoren.utils.LogUtil;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

class LoadAdListener implements LoadAdCallback {
    final InitThenLoadCallback callback;

    LoadAdListener(InitThenLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoad(String placementId) {
        LogUtil.t("vungle load onAdLoad " + placementId);
        callback.plugin.notifyInterstitialLoadSuccess(callback.placementId);
    }

    @Override
    public void onError(String placementId, VungleException throwable) {
        LogUtil.t("vungle load onError " + placementId);
        callback.plugin.notifyInterstitialLoadFailure(callback.placementId, throwable.getLocalizedMessage());
    }
}
