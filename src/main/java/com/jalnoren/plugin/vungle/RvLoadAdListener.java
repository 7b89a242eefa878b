/*
 * Reports a rewarded-video load result to the plugin using the placement id stored in the init
 * callback. Failures pass the exception's toString rather than its localized message, and the
 * plugin's rvPending flag lets only the first result through.
 */
package com.jalnoren.plugin.vungle;

import com.jalnoren.utils.LogUtil;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.error.VungleException;

class RvLoadAdListener implements LoadAdCallback {
    final RvInitThenLoadCallback callback;

    RvLoadAdListener(RvInitThenLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoad(String placementId) {
        LogUtil.biapLog("rv vungle loadAd onAdLoad " + placementId);
        callback.plugin.notifyRvLoadSuccess(callback.placementId);
    }

    @Override
    public void onError(String placementId, VungleException throwable) {
        LogUtil.biapLog("rv vungle loadAd onError " + placementId);
        callback.plugin.notifyRvLoadFailure(callback.placementId, throwable.toString());
    }
}
