package com.elravik.framework;

import android.util.Log;

import net.http.response.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the reply of the pay request into the pay result: 0 on success, 1 otherwise, and 3 on
 * transport failure.
 */
final class ErrMsgResponseHandler implements ResponseCallback {

	@Override
	public final void onFailure() {
		AgentManager.notifyResult(3, "");
	}

	@Override
	public final void onResponse(String result) {
		Log.d("onResponse", result);

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(result);
			// getString throws JSONException when "errMsg" is absent, so a missing key is also
			// reported as failure.
			String errMsg = jsonObject.getString("errMsg");

			if (errMsg != null && errMsg.equals("success")) {
				AgentManager.notifyResult(0,
						"");
			} else {
				AgentManager.notifyResult(1,
						"");
			}

		} catch (JSONException e) {
			AgentManager.notifyResult(1, "");
		}
	}
}
