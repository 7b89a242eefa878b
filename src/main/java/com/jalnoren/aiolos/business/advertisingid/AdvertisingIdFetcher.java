package com.jalnoren.aiolos.business.advertisingid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * 从Google Play服务读取广告Id；会阻塞，须在子线程调用；读不到时抛出异常
 */
public class AdvertisingIdFetcher {
    /**
     * Exceptions from Play services are passed on, and the caller chooses the fallback.
     */
    public static String getAdvertisingId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
