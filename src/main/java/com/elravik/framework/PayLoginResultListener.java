package com.elravik.framework;

/**
 * Feeds the result of the dialog login into the shared login state before reporting it.
 */
class PayLoginResultListener implements LoginCallback {

	// Variables ---------------------------
	final LoginDialogClickListener dialogListener;

	// Constructor ---------------------------
	PayLoginResultListener(LoginDialogClickListener listener) {
		this.dialogListener = listener;
	}

	// Overrides ---------------------------

	@Override
	public void onLoginFailed(int type, String result) {
		// Clear the flag first so listeners reached through notifyResult see the failed state.
		LoginStateHolder.setLoggedIn(false);
		// Reported as pay code 1 (failed), because the purchase can't go on without the account.
		AgentManager.notifyResult(1, result);
	}

	@Override
	public void onLoginSucceeded(int type, String result) {

		// Set before completeLogin so anything it triggers already sees the user as logged in.
		LoginStateHolder.setLoggedIn(true);

		// Goes on to the confirm dialog for the product waiting in AgentManager.info.
		AgentManager
				.completeLogin(AgentManager.instance);

	}
}
