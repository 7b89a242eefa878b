package com.elravik.framework;

import android.util.Log;

/**
 * Passes an action result of a SessionListener to native code,
 * posted to run on the main thread.
 */
final class ActionResultCallback implements Runnable {
	
	final SessionListener owner;
	final int resultCode;
	final String resultMessage;
	ActionResultCallback(SessionListener owner, int resultCode, String resultMessage) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}
	
	public final void run() {
		Log.i("UserWrapper", "call back invoked on main thread");
		// The plugin kind (TYPE) is appended straight onto the class name, so "a.b.Foo" becomes "a/b/Foo5"
		// after the dot replacement.
		String owerClassName = owner.getClass().getName() + SessionListener.TYPE;
		UserWrapper.nativeOnActionResult(owerClassName.replace('.',
				'/'), resultCode, resultMessage);
	}
	
	
}
