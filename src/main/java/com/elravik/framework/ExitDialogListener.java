/*
 * Handles the buttons of the exit confirmation dialog. Only the positive button has an effect: it
 * passes code 12 and the text "exit" through UserWrapper to the listener held in LoginStateHolder.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final ExitDialogRunnable owner;

    ExitDialogListener(ExitDialogRunnable owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Cancel does nothing, and Ok reports exit code 12.
            case DialogInterface.BUTTON_NEGATIVE:
                return;
            case DialogInterface.BUTTON_POSITIVE:
                UserWrapper.notifyActionResult(LoginStateHolder.listener, 12, "exit");
                return;
            // Any other button index, such as neutral, is ignored.
            default:
                return;
        }
    }
}
