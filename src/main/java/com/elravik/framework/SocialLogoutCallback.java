/*
 * Handles a logout reply for CoreWrapper and reports through SocialWrapper. errMsg "success"
 * clears CoreWrapper.loggedIn and sends code 7; anything else sends code 8.
 */
package com.elravik.framework;

import android.util.Log;

import net.http.client.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class SocialLogoutCallback implements ResponseListener {
    final CoreWrapper manager;

    SocialLogoutCallback(CoreWrapper manager) {
        this.manager = manager;
    }

    @Override // net.http.client.ResponseListener
    public void onFailure() {
        SocialWrapper.notifyActionResult(CoreWrapper.listener, 8, "");
    }

    @Override // net.http.client.ResponseListener
    public void onResponse(String responseBody) {
        Log.d("onResponse", responseBody);
        try {
            JSONObject root = new JSONObject(responseBody);
            String errMsg = root.getString("errMsg");
            if (errMsg == null || !errMsg.equals("success")) {
                // The network failure path sends an empty message, but this path forwards the
                // server's errMsg, and the catch below forwards the exception text.
                SocialWrapper.notifyActionResult(CoreWrapper.listener, 8, errMsg);
                return;
            }
            // The flag is cleared before notifying, so the listener already sees the logged-out
            // state.
            CoreWrapper.loggedIn = false;
            SocialWrapper.notifyActionResult(CoreWrapper.listener, 7, "");
        } catch (JSONException e) {
            SocialWrapper.notifyActionResult(CoreWrapper.listener, 8, e.toString());
        }
    }
}
