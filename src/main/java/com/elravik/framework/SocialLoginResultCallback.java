/*
 * Receives the login outcome, sets CoreWrapper's shared logged-in flag, and then forwards the
 * result to SocialWrapper for the social plugin.
 */
package com.elravik.framework;

class SocialLoginResultCallback implements LoginCallback {
	
	// Variables ---------------------------
	final CoreWrapper socialPlugin;
	
	// Constructor ---------------------------
	SocialLoginResultCallback(CoreWrapper owner) {
		this.socialPlugin = owner;
	}
	
	// Overrides ---------------------------
	@Override
	public void onLoginSucceeded(int type, String result) {
		CoreWrapper.loggedIn = true;
		// Code 5 reports a login success and code 6 a failure, and each passes the result string
		// through.
		SocialWrapper.onSocialResult(CoreWrapper.socialPlugin, 5, result);
		
		
	}

	@Override
	public void onLoginFailed(int type, String result) {
		CoreWrapper.loggedIn = false;
		SocialWrapper.onSocialResult(CoreWrapper.socialPlugin, 6, result);
		
	}
}
