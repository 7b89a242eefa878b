/*
 * Stand-in for the Google Play Services advertising-id lookup (AdvertisingIdClient), which this host
 * does not have: there is no advertising id, so it answers "" and DeviceIdManager falls back to its
 * own "bb-" id.
 */
package com.jalnoren.aiolos.business.advertisingid;

import android.content.Context;

public class AdvertisingIdFetcher {
    public static String getAdvertisingId(Context context) {
        return "";
    }
}
