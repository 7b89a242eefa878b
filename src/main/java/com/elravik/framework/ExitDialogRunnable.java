/*
 * Builds and shows the exit confirmation dialog. Its texts are looked up by name as string
 * resources in the context's package, and both buttons share one ExitDialogListener, which tells
 * them apart by button index.
 */
package com.elravik.framework;

import android.app.AlertDialog;

class ExitDialogRunnable implements Runnable {
    final LoginStateHolder manager;

    ExitDialogRunnable(LoginStateHolder manager) {
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        // LoginStateHolder.context must be set before this runs, since the builder and every
        // resource lookup use it.
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginStateHolder.context);
        builder.setTitle(LoginStateHolder.context.getResources().getIdentifier("plugin_exit", "string", LoginStateHolder.context.getPackageName()));
        builder.setMessage(LoginStateHolder.context.getResources().getIdentifier("plugin_exit", "string", LoginStateHolder.context.getPackageName()));
        ExitDialogListener listener = new ExitDialogListener(this);
        builder.setPositiveButton(LoginStateHolder.context.getResources().getIdentifier("plugin_sure", "string", LoginStateHolder.context.getPackageName()), listener);
        builder.setNegativeButton(LoginStateHolder.context.getResources().getIdentifier("plugin_cancel", "string", LoginStateHolder.context.getPackageName()), listener).create();
        builder.show();
    }
}
