/*
 * Reports a successful share. It shows a short toast and passes code 0 with the SharedText entry
 * of the share parameters to ShareHelper.
 */
package com.elravik.framework;

import android.widget.Toast;

import java.util.Hashtable;

class ShareSuccessRunnable implements Runnable {
    final ShareHelper shareManager;
    final Hashtable params;

    ShareSuccessRunnable(ShareHelper shareManager, Hashtable params) {
        this.shareManager = shareManager;
        this.params = params;
    }

    @Override // java.lang.Runnable
    public void run() {
        Toast.makeText(ShareHelper.context, "success to share", Toast.LENGTH_SHORT).show();
        // The cast needs that entry to be a String or absent.
        ShareHelper.notifyShareResult(0, (String) this.params.get("SharedText"));
    }
}
