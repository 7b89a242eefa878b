/*
 * Runs one-time initialisation. It reads the server URL and key pair from ConfigManager into
 * AgentManager statics, then reports state 5, or state 6 with a message.
 */
package com.elravik.framework;

class InitRunnable implements Runnable {
    final AgentManager agent;

    InitRunnable(AgentManager agent) {
        this.agent = agent;
    }

    @Override // java.lang.Runnable
    public void run() {
        int state;
        String message;
        // The flag is set before the config is read, so a second run returns without notifying,
        // even if the first run found no config.
        if (AgentManager.initialized) {
            return;
        }
        AgentManager.initialized = true;
        AgentManager.serverUrl = ConfigManager.getConfig().get("server_url");
        AgentManager.uapiKey = ConfigManager.getConfig().get("uapi_key");
        AgentManager.uapiSecret = ConfigManager.getConfig().get("uapi_secret");
        // Failure needs all four entries to be null; a single present entry, e.g. just
        // private_key, counts as success.
        if (AgentManager.serverUrl == null && AgentManager.uapiKey == null && AgentManager.uapiSecret == null && ConfigManager.getConfig().get("private_key") == null) {
            state = 6;
            message = "fail to  call init of AgentManager";
        } else {
            state = 5;
            message = null;
        }
        AgentManager.notifyResult(state, message);
    }
}
