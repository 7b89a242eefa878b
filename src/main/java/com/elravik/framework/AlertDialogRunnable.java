/*
 * Builds and shows an alert dialog whose title and message are string resources found by key
 * through CoreWrapper, with a single Ok button.
 */
package com.elravik.framework;

import android.app.AlertDialog;

final class AlertDialogRunnable implements Runnable {

	// Variables ---------------------------
	final String titleKey;
	final String messageKey;

	// Constructor ---------------------------
	AlertDialogRunnable(String titleKey, String messageKey) {
		this.titleKey = titleKey;
		this.messageKey = messageKey;
	}

	// Overrides ---------------------------
	public final void run() {
		// Needs CoreWrapper.context to be set before run is called.
		new AlertDialog.Builder(CoreWrapper.context)
				.setTitle(CoreWrapper.getResourceId(this.titleKey, "string"))
				.setMessage(CoreWrapper.getResourceId(this.messageKey, "string"))
				.setPositiveButton("Ok", new AlertDialogOkListener(this))
				.create().show();
	}
}
