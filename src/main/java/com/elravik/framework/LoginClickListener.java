/*
 * Handles both buttons of the login dialog. Cancel and invalid input report at once through the
 * stored callback. A valid OK hands the credentials to the LoginStateHolder behind the dialog
 * runnable, and that call reports later through a LoginResultListener.
 */
package com.elravik.framework;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class LoginClickListener
implements DialogInterface.OnClickListener {
    final LoginDialogRunnable owner;
    final View view;

    LoginClickListener(LoginDialogRunnable loginDialogRunnable, View view) {
        this.owner = loginDialogRunnable;
        this.view = view;
    }

    /**
     * The same instance serves both buttons, so which tells cancel from OK.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        LoginStateHolder holder;
        int code;
        String message;
        switch (which) {
            // The user cancelled, reported as code 6.
            case DialogInterface.BUTTON_NEGATIVE: {
                LoginStateHolder.loggedIn = false;
                holder = LoginStateHolder.callback;
                code = 6;
                message = "the login has been canceled";
                break;
            }
            // Both fields must be non-empty before login is attempted, otherwise code 5 is reported
            // and no login call is made.
            case DialogInterface.BUTTON_POSITIVE: {
                // The ids are looked up by name inside the inflated plugin_login view, so that
                // layout must define txt_username and txt_password.
                EditText usernameText = this.view.findViewById(LoginStateHolder.getResourceId("txt_username", "id"));
                EditText passwordText = this.view.findViewById(LoginStateHolder.getResourceId("txt_password", "id"));
                if (usernameText.getText().toString().isEmpty() || passwordText.getText().toString().isEmpty()) {
                    holder = LoginStateHolder.callback;
                    code = 5;
                    message = "username or password is empty";
                    break;
                }
                // The result comes back through LoginResultListener, so this branch returns and
                // skips the shared notification below.
                this.owner.owner.login(usernameText.getText().toString(), passwordText.getText().toString(), new LoginResultListener(this));
                return;
            }
            // Any other button id, such as neutral, is ignored.
            default: {
                return;
            }
        }
        // Only the cancel and empty-field branches reach this notification.
        UserWrapper.notifyCallback(holder, code, message);
    }
}
