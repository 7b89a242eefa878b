/*
 * Stand-in for Google Play Services' AdvertisingIdClient (the advertising-id lookup). This host has
 * no Google Play Services, so there is no advertising id: the lookup fails as it does on a device
 * without them, and aiolos falls back to its own "bb-" device id.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        throw new IOException("Google Play services is not available on this host");
    }

    /** The advertising id (none on this host) */
    public static final class Info {
        public String getId() {
            return null;
        }
    }
}
