package com.elravik.framework;

import net.http.client.ResponseListener;

/**
 * Login reply of the pay plugin (AgentManager): the same as AuthCallbackHolder, verified through
 * ExtResponseRelayCallback.
 */
class ExtResponseHolder extends AuthCallbackHolder {

    ExtResponseHolder(LoginCallback callback, String serverUrl, String uapiKey, String uapiSecret) {
        super(callback, serverUrl, uapiKey, uapiSecret);
    }

    /**
     * Only the verify reply differs; parsing and session storage are inherited.
     */
    @Override
    ResponseListener verifier() {
        return new ExtResponseRelayCallback(this);
    }
}
