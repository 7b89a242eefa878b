/*
 * Lazily builds and shares two AdApi proxies, one from ApiManager.get() and one from
 * ApiManager.getStringInstance(). Each proxy is created at most once.
 */
package com.jalnoren.plugin.admanager.api;

import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * 持有广告接口实例
 */
public class ApiServiceHolder {

    private static volatile AdApi api;

    private static volatile AdApi stringApi;

    public static AdApi getApi() {
        if (api == null) {
            // Double-checked locking; the field is volatile, so no thread sees a partly built
            // instance.
            synchronized (ApiServiceHolder.class) {
                if (api == null) {
                    api = ApiManager.get().create(AdApi.class);
                }
            }
        }
        return api;
    }

    /**
     * Uses the same double-checked pattern and the same class lock as getApi, so building one
     * instance briefly blocks the other.
     */
    public static AdApi getStringApi() {
        if (stringApi == null) {
            synchronized (ApiServiceHolder.class) {
                if (stringApi == null) {
                    stringApi = ApiManager.getStringInstance().create(AdApi.class);
                }
            }
        }
        return stringApi;
    }
}
