package com.jalnoren.plugin.interstitial.api;

import com.jalnoren.utils.downloadutils.ApiManager;

public class ApiProvider {

    private static AdConfigService service;

    public static AdConfigService getService() {
        // Double-checked lazy init; the field is not volatile, so publication to other threads
        // rests on the synchronized block.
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
