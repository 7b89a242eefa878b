/*
 * Shows a plain alert whose title and message are string resources looked up by name through
 * SdkContext, with an Ok button that closes it.
 */
package com.elravik.framework;

import android.app.AlertDialog;
import android.util.Log;

final class MessageDialogRunnable
implements Runnable {
    final String title;
    final String message;

    MessageDialogRunnable(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public final void run() {
        Log.d("d", "d");
        // The alert is built on SdkContext.context, which must be set before this runs. Both names
        // are resolved as string resources, not shown as literal text.
        new AlertDialog.Builder(SdkContext.context).setTitle(SdkContext.getResId(this.title, "string")).setMessage(SdkContext.getResId(this.message, "string")).setPositiveButton("Ok", new DismissClickListener(this)).create().show();
    }
}
