/*
 * Ok-button handler for MessageDialogRunnable's alert. Its onClick does nothing, so the alert
 * closes only through the standard button dismissal.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class DismissClickListener
implements DialogInterface.OnClickListener {
    final MessageDialogRunnable owner;

    DismissClickListener(MessageDialogRunnable messageDialogRunnable) {
        this.owner = messageDialogRunnable;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
