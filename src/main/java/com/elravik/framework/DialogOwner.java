package com.elravik.framework;

import android.app.Dialog;
import android.widget.Button;

/**
 * Shows the ads plugin's ad: a dialog (SdkContext.dialog) titled by the string "plugin_ads" with
 * a close button (DialogDismissListener), then reports code 0 (shown).
 */
class DialogOwner implements Runnable {
    final SdkContext owner;

    DialogOwner(SdkContext owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only one ad dialog exists at a time. While one is open, another show only reports
        // "shown" again.
        if (SdkContext.dialog == null) {
            Button close = new Button(SdkContext.context);
            close.setText(SdkContext.getResId("plugin_close", "string"));
            close.setOnClickListener(new DialogDismissListener(this));
            Dialog dialog = new Dialog(SdkContext.context);
            dialog.setTitle(SdkContext.getResId("plugin_ads", "string"));
            dialog.setContentView(close);
            // Not cancelable, so only the close button dismisses it.
            dialog.setCancelable(false);
            SdkContext.dialog = dialog;
            dialog.show();
        }
        // Reported in both branches, including when the dialog was already open.
        AdsWrapper.onAdsResult(this.owner, 0, "ads shown");
    }
}
