/*
 * Stand-in for the net.http client library of the plugin-wrapper framework (not served): the
 * reply callback, the same two calls as net.http.client.ResponseListener.
 */
package net.http.response;

import net.http.client.ResponseListener;

public interface ResponseCallback extends ResponseListener {
}
