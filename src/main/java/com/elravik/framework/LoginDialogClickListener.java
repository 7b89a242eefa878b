/*
 * Handles the login dialog's buttons: the positive button reads the username and password fields
 * and starts a login, and the negative button marks the user logged out and reports code 2.
 */
package com.elravik.framework;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

class LoginDialogClickListener implements android.content.DialogInterface.OnClickListener {

	// Variables ---------------------------
	final AgentManager loginHelper;
	final View dialogView;

	// Constructor ---------------------------
	LoginDialogClickListener(AgentManager agent, View view) {
		this.loginHelper = agent;
		this.dialogView = view;
	}

	// Overrides ---------------------------
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which)
		{
		case DialogInterface.BUTTON_POSITIVE:

			// The field ids are looked up by name, so the dialog view must contain txt_username
			// and txt_password.
			EditText et_username = dialogView.findViewById(AgentManager
					.getResourceId("txt_username", "id"));
			EditText et_pwd = dialogView.findViewById(AgentManager
					.getResourceId("txt_password", "id"));

			// If either field is empty, code 1 is reported and login is not called; otherwise
			// PayLoginResultListener reports the outcome.
			if (et_username.getText().toString().isEmpty()
					|| et_pwd.getText().toString().isEmpty()) {
				AgentManager.notifyResult(1,
						"username or password is empty");
			} else {
				loginHelper.login(
						et_username.getText().toString(), et_pwd.getText()
								.toString(), new PayLoginResultListener(this));
			}

			break;
		case DialogInterface.BUTTON_NEGATIVE:
			LoginStateHolder.setLoggedIn(false);
			AgentManager
					.notifyResult(2, "");
			break;
		}
	}

}
