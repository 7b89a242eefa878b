/*
 * Shows a modal login dialog inflated from the plugin_login layout. It first checks the shared
 * flags, and when initialization is unfinished or a session already exists it reports through the
 * stored callback and shows nothing.
 */
package com.elravik.framework;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

class LoginDialogRunnable
implements Runnable {
    final LoginStateHolder owner;

    LoginDialogRunnable(LoginStateHolder loginStateHolder) {
        this.owner = loginStateHolder;
    }

    @Override
    public void run() {
        // initialized is set only by InitCheckRunnable, so a login requested before its one-second
        // delay ends fails with code 5.
        if (!LoginStateHolder.initialized) {
            UserWrapper.notifyCallback(LoginStateHolder.callback, 5, "fail");
            return;
        }
        if (LoginStateHolder.loggedIn) {
            UserWrapper.notifyCallback(LoginStateHolder.callback, 2, "Already logined!");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginStateHolder.activity);
        builder.setTitle(LoginStateHolder.getResourceId("plugin_login_title", "string"));
        View view = LayoutInflater.from(LoginStateHolder.activity).inflate(LoginStateHolder.getResourceId("plugin_login", "layout"), null);
        builder.setView(view);
        // One listener is shared by both buttons and keeps the inflated view so it can read the
        // entered fields.
        LoginClickListener loginClickListener = new LoginClickListener(this, view);
        builder.setPositiveButton(LoginStateHolder.getResourceId("plugin_login", "string"), loginClickListener);
        builder.setNegativeButton(LoginStateHolder.getResourceId("plugin_cancel", "string"), loginClickListener).create();
        // A non-cancelable dialog can only be closed by a button, so every close goes through
        // LoginClickListener and reports a result.
        builder.setCancelable(false);
        builder.show();
    }
}
