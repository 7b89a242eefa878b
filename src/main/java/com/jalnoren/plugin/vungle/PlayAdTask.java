/*
 * Starts playback of one interstitial placement with the default ad config (null) and a
 * PlayAdListener bound to this task; PluginVungle.show posts it.
 */
package com.jalnoren.plugin.vungle;

import com.vungle.warren.Vungle;

class PlayAdTask implements Runnable {
    final PluginVungle plugin;
    final String placementId;

    PlayAdTask(PluginVungle plugin, String placementId) {
        this.plugin = plugin;
        this.placementId = placementId;
    }

    /**
     * 播放vungle广告
     */
    @Override
    public void run() {
        Vungle.playAd(placementId, null, new PlayAdListener(this));
    }
}
