/*
 * Starts logout only when LoginStateHolder reports a logged-in user. Otherwise it reports code 8
 * with "not need logout" and shows a short notice.
 */
package com.elravik.framework;

class LogoutRunnable implements Runnable {
    final LoginStateHolder manager;

    LogoutRunnable(LoginStateHolder manager) {
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.manager.isLoggedIn()) {
            UserWrapper.notifyActionResult(LoginStateHolder.listener, 8, "not need logout");
            LoginStateHolder.showMessage("User not logined!");
            return;
        }
        this.manager.performLogout();
    }
}
