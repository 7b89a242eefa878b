package com.elravik.framework;

import android.widget.Toast;

/**
 * Shows a toast telling that the achievement was unlocked.
 */
class UnlockSuccessToast implements Runnable {

	final CoreWrapper wrapper;

	UnlockSuccessToast(CoreWrapper owner) {
		this.wrapper = owner;
	}

	public void run() {
		// Needs to run on the main thread because it shows a toast.
		Toast.makeText(CoreWrapper.context, "success to unlock",
				Toast.LENGTH_SHORT).show();
	}
}
