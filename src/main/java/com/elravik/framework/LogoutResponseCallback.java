/*
 * Handles the logout reply for LoginStateHolder. errMsg "success" clears the logged-in flag and
 * reports code 7. A network failure, any other errMsg or unparsable JSON reports code 8 with an
 * empty message.
 */
package com.elravik.framework;

import android.util.Log;

import net.http.client.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutResponseCallback implements ResponseListener {
    final LoginStateHolder manager;

    LogoutResponseCallback(LoginStateHolder manager) {
        this.manager = manager;
    }

    @Override // net.http.client.ResponseListener
    public void onFailure() {
        UserWrapper.notifyActionResult(LoginStateHolder.listener, 8, "");
    }

    @Override // net.http.client.ResponseListener
    public void onResponse(String responseBody) {
        Log.d("onResponse", responseBody);
        try {
            JSONObject root = new JSONObject(responseBody);
            String errMsg = root.getString("errMsg");
            if (errMsg == null || !errMsg.equals("success")) {
                UserWrapper.notifyActionResult(LoginStateHolder.listener, 8, "");
                return;
            }
            // The flag is cleared before notifying, so a listener that checks login state already
            // sees the user as logged out.
            LoginStateHolder.loggedIn = false;
            UserWrapper.notifyActionResult(LoginStateHolder.listener, 7, "");
        } catch (JSONException e) {
            UserWrapper.notifyActionResult(LoginStateHolder.listener, 8, "");
        }
    }
}
