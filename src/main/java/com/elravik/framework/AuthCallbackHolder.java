package com.elravik.framework;

import android.util.Log;

import net.http.client.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * Login reply of the user plugin (LoginStateHolder): on an "errMsg" of "success" it keeps the SDK
 * session in LoginStateHolder, then verifies it through ExtResponseCallback, which reports the
 * result; anything else fails with code 5.
 */
class AuthCallbackHolder implements ResponseListener {
    /**
     * Fixed at construction, so later changes to the plugin's settings don't reach a login already
     * in flight.
     */
    final LoginCallback callback;
    final String serverUrl;
    final String uapiKey;
    final String uapiSecret;

    AuthCallbackHolder(LoginCallback callback, String serverUrl, String uapiKey, String uapiSecret) {
        this.callback = callback;
        this.serverUrl = serverUrl;
        this.uapiKey = uapiKey;
        this.uapiSecret = uapiSecret;
    }

    @Override // net.http.client.ResponseListener
    public void onFailure() {
        // A network failure and a rejected or malformed reply all report code 5 with an empty
        // message.
        this.callback.onLoginFailed(5, "");
    }

    @Override // net.http.client.ResponseListener
    public void onResponse(String responseBody) {
        Log.d("onResponse", responseBody);
        try {
            JSONObject root = new JSONObject(responseBody);
            // getString throws when errMsg is missing, and the catch reports that as code 5 as
            // well.
            if (!"success".equals(root.getString("errMsg"))) {
                this.callback.onLoginFailed(5, "");
                return;
            }
            JSONObject data = root.getJSONObject("data");
            // Stored before verification, so the session is already set even when verify fails.
            LoginStateHolder.userId = data.getString("user_id");
            LoginStateHolder.sessionId = data.getString("session_id");
            Hashtable<String, String> session = new Hashtable<>();
            session.put("channel", "simsdk");
            // put skips null settings. verifyLogin takes server_url back out to build the URL.
            LoginStateHolder.put(session, "server_url", this.serverUrl);
            session.put("session_id", LoginStateHolder.sessionId);
            session.put("user_id", LoginStateHolder.userId);
            LoginStateHolder.put(session, "uapi_key", this.uapiKey);
            LoginStateHolder.put(session, "uapi_secret", this.uapiSecret);
            UserWrapper.verifyLogin(LoginStateHolder.context, session, verifier());
        } catch (JSONException e) {
            this.callback.onLoginFailed(5, "");
        }
    }

    /**
     * Subclasses override this to choose the verify reply.
     */
    ResponseListener verifier() {
        return new ExtResponseCallback(this);
    }
}
