/*
 * Click listener for the Ok button of the error dialog built by ErrorDialogRunnable; it keeps that
 * runnable, and a click just lets the dialog close.
 */
package com.elravik.framework;

import android.content.DialogInterface;

class ErrorDialogOkListener implements android.content.DialogInterface.OnClickListener {

	// Variables ---------------------------
	final ErrorDialogRunnable errorRunnable;

	// Constructor ---------------------------
	ErrorDialogOkListener(ErrorDialogRunnable runnable) {
		this.errorRunnable = runnable;
	}

	// Overrides ---------------------------
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
