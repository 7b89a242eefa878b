/*
 * Turns the reply to the verifyLogin call made by LoginResponseCallback into a result on that
 * holder's callback. Status "ok" gives code 2 with the ext text; anything else gives code 5.
 */
package com.elravik.framework;

import android.util.Log;

import net.http.client.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class ExtResponseForwardCallback implements ResponseListener {
    final LoginResponseCallback holder;

    ExtResponseForwardCallback(LoginResponseCallback holder) {
        this.holder = holder;
    }

    @Override // net.http.client.ResponseListener
    public void onFailure() {
        this.holder.callback.onLoginFailed(5, "");
    }

    @Override // net.http.client.ResponseListener
    public void onResponse(String responseBody) {
        String message;
        Log.d("onResponse", responseBody);
        try {
            JSONObject root = new JSONObject(responseBody);
            String status = root.getString("status");
            // Any other status, a missing status key or unparsable JSON all end as code 5 with an
            // empty message, the same as a network failure.
            if (status == null || !status.equals("ok")) {
                this.holder.callback.onLoginFailed(5, "");
            } else {
                // optString yields empty text when ext is absent.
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
