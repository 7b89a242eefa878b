package com.adcolony.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AdColony SDK (4.x): serves no ad and makes no network call. A request for a
 * configured zone is answered on the main looper, filled when {@link #fill} is set; a filled ad's
 * show() runs opened, (clicked when {@link #clicks}), closed.
 */
public class AdColony {
    /** whether requests are filled */
    public static boolean fill = true;
    /** whether the viewer clicks the ad while it shows */
    public static boolean clicks = false;

    private static final Set<String> zones = new HashSet<>();

    public static boolean configure(Application app, AdColonyAppOptions options, String appId, String... zoneIds) {
        // The options are dropped here, unlike AdColony, which applies them during configure.
        return configure(app, appId, zoneIds);
    }

    public static boolean configure(Application app, String appId, String... zoneIds) {
        if (appId == null || appId.isEmpty()) {
            return false;
        }
        zones.addAll(Arrays.asList(zoneIds));
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (fill && zones.contains(zoneId)) {
                    listener.onRequestFilled(new AdColonyInterstitial(listener));
                } else {
                    listener.onRequestNotFilled(new AdColonyZone());
                }
            }
        });
        return true;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
