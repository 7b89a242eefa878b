/*
 * Declares the callbacks for each stage of an ad: request, load, load failure, click, close and
 * explore. Each callback receives a service type string and a key string.
 */
package com.jalnoren.listeners;

public interface BBAdListener {

    public void onAdLoaded(final String serviceType, final String key);
    public void onAdFailedToLoad(final String serviceType, final String key);
    public void onAdRequest(final String serviceType, final String key);
    public void onAdClicked(final String serviceType, final String key);
    public void onAdClose(final String serviceType, final String key);
    public void onAdExplore(final String serviceType, final String key);
}
