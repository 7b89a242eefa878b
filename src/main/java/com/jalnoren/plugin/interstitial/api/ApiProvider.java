package com.jalnoren.plugin.interstitial.api;

import com.jalnoren.utils.downloadutils.ApiManager;

public class ApiProvider {

    private static volatile AdConfigService service;

    public static AdConfigService getService() {
        // Double-checked lazy init; the field is volatile, so a thread outside the lock sees a
        // fully built service.
        if (service == null) {
            synchronized (ApiProvider.class) {
                if (service == null) {
                    service = ApiManager.get().create(AdConfigService.class);
                }
            }
        }
        return service;
    }
}
