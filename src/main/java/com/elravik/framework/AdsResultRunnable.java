package com.elravik.framework;

import android.util.Log;

final class AdsResultRunnable
implements Runnable {
    final AdsListener listener;
    final int code;
    final String message;

    AdsResultRunnable(AdsListener adsListener, int code, String message) {
        this.listener = adsListener;
        this.code = code;
        this.message = message;
    }

    /**
     * Runs on the main thread. The listener's class name plus its plugin kind (TYPE 1), with dots
     * turned into slashes, gives the native side its key, for example a.b.C becomes a/b/C1.
     */
    public final void run() {
        Log.i("AdsWrapper", "call back invoked on main thread");
        AdsWrapper.nativeOnAdsResult((this.listener.getClass().getName() + AdsListener.TYPE).replace('.', '/'), this.code, this.message);
    }
}
