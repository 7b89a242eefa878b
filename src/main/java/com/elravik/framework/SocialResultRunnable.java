package com.elravik.framework;

import android.util.Log;

final class SocialResultRunnable
implements Runnable {
    final ExtraListener listener;
    final int code;
    final String message;

    SocialResultRunnable(ExtraListener extraListener, int code, String message) {
        this.listener = extraListener;
        this.code = code;
        this.message = message;
    }

    /**
     * Meant to run on the main thread. It forwards the code and message to native code and never
     * touches the listener beyond its class name.
     */
    public final void run() {
        Log.i("SocialWrapper", "call back invoked on main thread");
        // The native side identifies the plugin by its class name in JNI path form
        SocialWrapper.nativeOnSocialResult((this.listener.getClass().getName() + ExtraListener.TYPE).replace('.', '/'), this.code, this.message);
    }
}
