/*
 * Turns the asynchronous login result into the shared loggedIn flag and a notification through the
 * stored callback.
 */
package com.elravik.framework;

class LoginResultListener
implements LoginCallback {
    final LoginClickListener owner;

    LoginResultListener(LoginClickListener loginClickListener) {
        this.owner = loginClickListener;
    }

    @Override
    public void onLoginFailed(int code, String message) {
        // The incoming code is ignored: failure is always reported as 5 and success as 2, and only
        // the message is passed through.
        LoginStateHolder.loggedIn = false;
        UserWrapper.notifyCallback(LoginStateHolder.callback, 5, message);
    }

    @Override
    public void onLoginSucceeded(int code, String message) {
        LoginStateHolder.loggedIn = true;
        UserWrapper.notifyCallback(LoginStateHolder.callback, 2, message);
    }
}
