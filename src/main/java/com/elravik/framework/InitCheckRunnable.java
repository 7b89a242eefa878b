/*
 * Completes initialization once its delay ends. It marks LoginStateHolder as initialized, copies
 * the server URL and the uapi key and secret from ConfigManager, then reports through the stored
 * callback.
 */
package com.elravik.framework;

class InitCheckRunnable
implements Runnable {
    final InitPollRunnable owner;

    InitCheckRunnable(InitPollRunnable initPollRunnable) {
        this.owner = initPollRunnable;
    }

    @Override
    public void run() {
        LoginStateHolder.initialized = true;
        LoginStateHolder.serverUrl = ConfigManager.getConfig().get("server_url");
        LoginStateHolder.uapiKey = ConfigManager.getConfig().get("uapi_key");
        LoginStateHolder.uapiSecret = ConfigManager.getConfig().get("uapi_secret");
        // Failure (code 1) is reported only when all four config entries are missing. If any one
        // of them is present, success is reported with code 0.
        if (LoginStateHolder.serverUrl == null && LoginStateHolder.uapiKey == null && LoginStateHolder.uapiSecret == null && ConfigManager.getConfig().get("private_key") == null) {
            UserWrapper.notifyCallback(LoginStateHolder.callback, 1, "fail to  call init of AgentManager");
            return;
        }
        UserWrapper.notifyCallback(LoginStateHolder.callback, 0, null);
    }
}
