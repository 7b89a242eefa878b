/*
 * Turns the reply to a login verification request into a result on the AuthCallbackHolder's
 * callback: success with code 2, or failure with code 5 and an empty message.
 */
package com.elravik.framework;

import android.util.Log;

import net.http.client.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

class ExtResponseCallback implements ResponseListener {
    final AuthCallbackHolder holder;

    ExtResponseCallback(AuthCallbackHolder holder) {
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
            // Only the exact status "ok" succeeds. A missing status key makes getString throw, and
            // the catch below reports that as code 5 too.
            if (status == null || !status.equals("ok")) {
                this.holder.callback.onLoginFailed(5, "");
            } else {
                // The ext text, empty when absent, becomes the success message.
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
