/*
 * A dialog button listener that does nothing. It serves the single Ok button of the user message
 * dialog, so clicking it only closes the dialog.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class EmptyClickListener implements DialogInterface.OnClickListener {
    final UserMessageDialogRunnable owner;

    EmptyClickListener(UserMessageDialogRunnable owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
