package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner size.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * The width and height are dropped here; the SDK's AdSize keeps them.
     */
    private AdSize(int width, int height) {
    }
}
