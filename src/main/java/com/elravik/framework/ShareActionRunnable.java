package com.elravik.framework;

import android.util.Log;

/**
 * Relays a share result to native code; it logs that it runs on the main thread, so it is meant to
 * be posted there.
 */
final class ShareActionRunnable implements Runnable {
    final DataListener source;
    final int actionCode;
    final String message;

    ShareActionRunnable(DataListener source, int actionCode, String message) {
        this.source = source;
        this.actionCode = actionCode;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Log.i("ShareWrapper", "call back invoked on main thread");
        // The native side receives the class name with its plugin kind (TYPE 4) appended and
        // slashes for dots, e.g. "a.b.C" becomes "a/b/C4".
        ShareWrapper.nativeOnShareResult((this.source.getClass().getName() + DataListener.TYPE).replace('.', '/'), this.actionCode, this.message);
    }
}
