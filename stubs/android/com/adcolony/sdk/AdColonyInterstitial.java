package com.adcolony.sdk;

/**
 * Stand-in for a filled AdColony interstitial: shows once.
 */
public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (AdColony.clicks) {
                    listener.onClicked(AdColonyInterstitial.this);
                }
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
        return true;
    }
}
