package com.ironsource.mediationsdk;

/**
 * Stand-in for IronSource's banner size.
 */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    private ISBannerSize(int width, int height) {
    }
}
