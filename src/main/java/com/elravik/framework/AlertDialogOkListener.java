/*
 * Click listener for the Ok button of the alert dialog built by AlertDialogRunnable; it keeps that
 * runnable, and a click just lets the dialog close.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class AlertDialogOkListener implements android.content.DialogInterface.OnClickListener {

	// Variables ---------------------------
	final AlertDialogRunnable alertRunnable;

	// Constructor ---------------------------
	AlertDialogOkListener(AlertDialogRunnable runnable) {
		this.alertRunnable = runnable;
	}

	// Overrides ---------------------------
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
