/*
 * Turns a login verification reply into a result on the ExtResponseHolder's callback. Status "ok"
 * gives code 2 with the ext text; every other path gives code 5.
 */
package com.elravik.framework;

import android.util.Log;

import net.http.client.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class ExtResponseRelayCallback implements ResponseListener {
    final ExtResponseHolder holder;

    ExtResponseRelayCallback(ExtResponseHolder holder) {
        this.holder = holder;
    }

    @Override // net.http.client.ResponseListener
    public void onFailure() {
        this.holder.callback.onLoginFailed(5, "");
    }

    @Override // net.http.client.ResponseListener
    public void onResponse(String responseBody) {
        String message;
        // The raw body is logged before parsing, so even replies that fail to parse appear in the
        // debug log.
        Log.d("onResponse", responseBody);
        try {
            JSONObject root = new JSONObject(responseBody);
            String status = root.getString("status");
            if (status == null || !status.equals("ok")) {
                this.holder.callback.onLoginFailed(5, "");
            } else {
                // optString gives empty text for a missing ext key.
                String ext = root.optString("ext");
                if (ext == null) {
                    message = "";
                } else {
                    message = ext;
                }
                this.holder.callback.onLoginSucceeded(2, message);
            }
        } catch (JSONException e) {
            this.holder.callback.onLoginFailed(5, "");
        }
    }
}
