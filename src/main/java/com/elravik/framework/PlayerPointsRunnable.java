package com.elravik.framework;

import android.util.Log;

final class PlayerPointsRunnable
implements Runnable {
    final AdsListener listener;
    final int points;

    PlayerPointsRunnable(AdsListener adsListener, int points) {
        this.listener = adsListener;
        this.points = points;
    }

    /**
     * Forwards the points to native code on the main thread, keyed by the listener's class name
     * with its plugin kind (TYPE 1) as suffix, in slash form.
     */
    public final void run() {
        Log.i("AdsWrapper", "call back invoked on main thread");
        AdsWrapper.nativeOnPlayerGetPoints((this.listener.getClass().getName() + AdsListener.TYPE).replace('.', '/'), this.points);
    }
}
