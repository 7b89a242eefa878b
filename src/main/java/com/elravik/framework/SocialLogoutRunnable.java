package com.elravik.framework;

/**
 * Logs the user out, or reports that no logout is needed
 * when no user is logged in.
 */
class SocialLogoutRunnable implements Runnable {
	
	final CoreWrapper wrapper;
	
	SocialLogoutRunnable(CoreWrapper owner) {
		this.wrapper = owner;
	}
	
	public void run() {
		
		// isLoggedIn reads a static flag, so every CoreWrapper gives the same answer.
		if (!wrapper.isLoggedIn()) {
			// Code 8 (logout failed), as in LogoutRunnable: no logout happened.
			SocialWrapper.onSocialResult(CoreWrapper.socialPlugin, 8, "not need logout");
			CoreWrapper.logMessage("User not logined!");
		} else {
			// The result comes later, from SocialLogoutCallback, once the server replies.
			wrapper.logout();
		}
	}
}
