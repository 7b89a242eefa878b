/*
 * Handles the reply to an order request. Status "ok" saves the returned order id in AgentManager
 * and starts payment with that id and the request type given at construction.
 */
package com.elravik.framework;

import net.http.client.ResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderResponseCallback implements ResponseListener {
    final int requestType;

    OrderResponseCallback(int requestType) {
        this.requestType = requestType;
    }

    @Override // net.http.client.ResponseListener
    public final void onFailure() {
        // A network failure reports state 3, apart from the state 1 used for a bad or unparsable
        // reply.
        AgentManager.notifyResult(3, null);
    }

    @Override // net.http.client.ResponseListener
    public final void onResponse(String responseBody) {
        AgentManager.logResponse(responseBody);
        try {
            JSONObject root = new JSONObject(responseBody);
            String status = root.getString("status");
            if (status != null && status.equals("ok")) {
                // A missing data object or order_id throws and is reported as state 1.
                AgentManager.orderId = root.getJSONObject("data").getString("order_id");
                AgentManager.startPay(AgentManager.orderId, this.requestType);
            } else {
                AgentManager.notifyResult(1, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AgentManager.notifyResult(1, null);
        }
    }
}
