/*
 * Checks what is needed before showing check info. A missing network or null info reports state 1
 * with a message. Info not yet fetched triggers a request; otherwise the stored info is shown.
 */
package com.elravik.framework;

class CheckInfoRunnable implements Runnable {
    final AgentManager agent;

    CheckInfoRunnable(AgentManager agent) {
        this.agent = agent;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!this.agent.isNetworkAvailable()) {
            AgentManager.notifyResult(1, "Network error!");
        } else if (AgentManager.info == null) {
            AgentManager.notifyResult(1, "info is null");
        } else if (!this.agent.hasCheckInfo()) {
            this.agent.requestCheckInfo();
        } else {
            AgentManager.showCheckInfo(AgentManager.info);
        }
    }
}
