package com.elravik.framework;

import android.widget.Toast;

/**
 * Shows a toast telling that the score was submitted.
 */
class SubmitSuccessToast implements Runnable {
	
	final CoreWrapper wrapper;
	
	SubmitSuccessToast(CoreWrapper owner) {
		this.wrapper = owner;
	}
	
	public void run() {
		// Shows only a fixed text; the wrapper field is not used.
		Toast.makeText(CoreWrapper.context, "success to submit", Toast.LENGTH_SHORT).show();
	}
}
