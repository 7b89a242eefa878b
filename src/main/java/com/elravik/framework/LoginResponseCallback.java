/*
 * Handles the first login reply. On errMsg "success" it stores the user and session ids in
 * CoreWrapper and builds a session table from them plus the server URL and key pair. It passes
 * that table to UserWrapper.verifyLogin, whose reply goes through ExtResponseForwardCallback to
 * the same LoginCallback. Any other reply or a parse error reports code 5.
 */
package com.elravik.framework;

import android.util.Log;

import java.util.Hashtable;

import net.http.client.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements ResponseListener {
    final CoreWrapper owner;

    final LoginCallback callback;

    LoginResponseCallback(CoreWrapper owner, LoginCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override // net.http.client.ResponseListener
    public void onFailure() {
        this.callback.onLoginFailed(5, "");
    }

    @Override // net.http.client.ResponseListener
    public void onResponse(String responseBody) {
        try {
            JSONObject root = new JSONObject(responseBody);
            String errMsg = root.getString("errMsg");
            if (errMsg == null || !errMsg.equals("success")) {
                this.callback.onLoginFailed(5, "");
                return;
            }
            // A missing data object or id key throws JSONException and is reported as failure
            // before verification starts.
            JSONObject data = root.getJSONObject("data");
            CoreWrapper.userId = data.getString("user_id");
            CoreWrapper.sessionId = data.getString("session_id");
            Log.d("user_id", CoreWrapper.userId);
            // The ids are stored statically before verification, so they stay set even if
            // verification later fails.
            Hashtable<String, String> session = new Hashtable<>();
            session.put("channel", "simsdk");
            session.put("server_url", CoreWrapper.serverUrl);
            session.put("session_id", CoreWrapper.sessionId);
            session.put("user_id", CoreWrapper.userId);
            session.put("uapi_key", CoreWrapper.uapiKey);
            session.put("uapi_secret", CoreWrapper.uapiSecret);
            UserWrapper.verifyLogin(CoreWrapper.context, session, new ExtResponseForwardCallback(this));
        } catch (JSONException e) {
            this.callback.onLoginFailed(5, "");
        }
    }
}
