package com.elravik.framework;

import android.util.Log;

/**
 * Passes a pay result of a UserListener to native code,
 * posted to run on the main thread.
 */
final class PayResultCallback implements Runnable {
	
	final UserListener owner;
	final int resultCode;
	final String resultMessage;
	PayResultCallback(UserListener owner, int resultCode, String resultMessage) {
		this.owner = owner;
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}
	
	public final void run() {
		Log.i("IAPWrapper", "call back invoked on main thread");
		// The plugin kind (TYPE 3) as suffix gives, for example, "a/b/Pay3" for class a.b.Pay once dots are replaced.
		String owerClassName = owner.getClass().getName() + UserListener.TYPE;
		IAPWrapper.nativeOnPayResult(owerClassName.replace('.', '/'), resultCode, resultMessage);
	}
}
