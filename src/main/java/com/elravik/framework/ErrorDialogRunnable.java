/*
 * Shows an error dialog whose title and message are string resources found by key through
 * AgentManager, with a single Ok button.
 */
package com.elravik.framework;

import android.app.AlertDialog;

final class ErrorDialogRunnable implements Runnable {

	// Variables ---------------------------
	final String titleKey;
	final String messageKey;

	// Constructor ---------------------------
	ErrorDialogRunnable(String titleKey, String messageKey) {
		this.titleKey = titleKey;
		this.messageKey = messageKey;
	}

	// Overrides ---------------------------
	public final void run() {
		// Unlike AlertDialogRunnable, this takes its context and resource ids from AgentManager
		// rather than CoreWrapper.
		new AlertDialog.Builder(AgentManager.context)
				.setTitle(AgentManager.getResourceId(this.titleKey, "string"))
				.setMessage(AgentManager.getResourceId(this.messageKey, "string"))
				.setPositiveButton("Ok", new ErrorDialogOkListener(this))
				.create().show();
	}
}
