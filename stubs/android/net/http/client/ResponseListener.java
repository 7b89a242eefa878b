/*
 * Stand-in for the net.http client library of the plugin-wrapper framework (not served): the
 * listener that receives the reply of a request.
 */
package net.http.client;

public interface ResponseListener {
    void onFailure();

    void onResponse(String responseBody);
}
