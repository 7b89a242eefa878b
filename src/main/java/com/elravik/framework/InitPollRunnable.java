/*
 * Starts initialization unless it is already done, by posting InitCheckRunnable one second later
 * on a Handler tied to the calling thread's Looper.
 */
package com.elravik.framework;

import android.os.Handler;

class InitPollRunnable
implements Runnable {
    final LoginStateHolder owner;

    InitPollRunnable(LoginStateHolder loginStateHolder) {
        this.owner = loginStateHolder;
    }

    @Override
    public void run() {
        if (LoginStateHolder.initialized) {
            return;
        }
        Handler handler = new Handler();
        handler.postDelayed(new InitCheckRunnable(this), 1000L);
    }
}
