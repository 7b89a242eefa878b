/*
 * Rewarded-video counterpart of InitThenLoadCallback. On SDK init success it loads the stored
 * placement with an RvLoadAdListener; on error it reports a rewarded-video load failure through
 * the plugin. Auto-cache notices are only logged.
 */
package com.jalnoren.plugin.vungle;

import com.jalnoren.utils.LogUtil;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

class RvInitThenLoadCallback implements InitCallback {
    final PluginVungle plugin;
    final String placementId;

    RvInitThenLoadCallback(PluginVungle plugin, String placementId) {
        this.plugin = plugin;
        this.placementId = placementId;
    }

    @Override
    public void onSuccess() {
        Vungle.loadAd(placementId, new RvLoadAdListener(this));
    }

    @Override
    public void onError(VungleException throwable) {
        LogUtil.biapLog("rv vungle init onError " + throwable.toString());
        plugin.notifyRvLoadFailure(placementId, throwable.getLocalizedMessage());
    }

    @Override
    public void onAutoCacheAdAvailable(String placementId) {
        LogUtil.biapLog("rv vungle init onAutoCacheAdAvailable " + placementId);
    }
}
