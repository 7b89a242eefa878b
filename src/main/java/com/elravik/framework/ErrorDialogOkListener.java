package com.elravik.framework;

import android.content.DialogInterface;

/**
 * Listener for the Ok button of ErrorDialogRunnable's dialog; it adds no action beyond dismissal.
 */
class ErrorDialogOkListener implements android.content.DialogInterface.OnClickListener {

	// Variables ---------------------------
	final ErrorDialogRunnable errorRunnable;

	// Constructor ---------------------------
	ErrorDialogOkListener(ErrorDialogRunnable d) {
		this.errorRunnable = d;
	}

	// Overrides ---------------------------
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
}
