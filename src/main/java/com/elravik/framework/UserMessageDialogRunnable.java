/*
 * Shows a dialog whose title and message are string resources named by the two keys and resolved
 * through LoginStateHolder.getResourceId. Its one Ok button only closes the dialog.
 */
package com.elravik.framework;

import android.app.AlertDialog;

final class UserMessageDialogRunnable implements Runnable {
    final String messageKey;
    final String titleKey;

    UserMessageDialogRunnable(String titleKey, String messageKey) {
        this.titleKey = titleKey;
        this.messageKey = messageKey;
    }

    @Override // java.lang.Runnable
    public final void run() {
        new AlertDialog.Builder(LoginStateHolder.context).setTitle(LoginStateHolder.getResourceId(this.titleKey, "string")).setMessage(LoginStateHolder.getResourceId(this.messageKey, "string")).setPositiveButton("Ok", new EmptyClickListener(this)).create().show();
    }
}
