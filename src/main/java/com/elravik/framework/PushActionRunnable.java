package com.elravik.framework;

import android.util.Log;

/**
 * Relays a push action result to native code; it logs that it runs on the main thread, so it is
 * meant to be posted there.
 */
final class PushActionRunnable implements Runnable {
    final ListDataListener source;
    final int actionCode;
    final String result;

    PushActionRunnable(ListDataListener source, int actionCode, String result) {
        this.source = source;
        this.actionCode = actionCode;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Log.i("PushWrapper", "call back invoked on main thread");
        // The listener's class name with its plugin kind (TYPE 7) appended and dots turned into
        // slashes, e.g. "a.b.C" becomes "a/b/C7".
        PushWrapper.nativeOnActionResult((this.source.getClass().getName() + ListDataListener.TYPE).replace('.', '/'), this.actionCode, this.result);
    }
}
