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
            // -2 is DialogInterface.BUTTON_NEGATIVE, so cancel does nothing and -1,
            // BUTTON_POSITIVE, reports exit code 12.
            case -2:
                return;
            case -1:
                UserWrapper.notifyActionResult(LoginStateHolder.listener, 12, "exit");
                return;
            default:
                return;
        }
    }
}
