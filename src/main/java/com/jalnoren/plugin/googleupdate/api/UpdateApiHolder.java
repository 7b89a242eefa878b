/*
 * Lazily creates and caches two UpdateApi proxies, one from ApiManager.get() and one from
 * ApiManager.getStringInstance(), both reached through the single INSTANCE.
 */
package com.jalnoren.plugin.googleupdate.api;

import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * 提供升级 Api 的单例入口。
 */
public final class UpdateApiHolder {

    private static UpdateApi updateApi;

    private static UpdateApi stringUpdateApi;

    public static final UpdateApiHolder INSTANCE = new UpdateApiHolder();

    private UpdateApiHolder() {
    }

    public final UpdateApi getUpdateApi() {
        if (updateApi == null) {
            synchronized (UpdateApiHolder.class) {
                if (updateApi == null) {
                    // Double-checked under the class lock, so concurrent first calls create one
                    // proxy. Both getters share that lock but fill separate fields.
                    updateApi = ApiManager.get().create(UpdateApi.class);
                }
            }
        }
        return updateApi;
    }

    public final UpdateApi getStringUpdateApi() {
        if (stringUpdateApi == null) {
            synchronized (UpdateApiHolder.class) {
                if (stringUpdateApi == null) {
                    stringUpdateApi = ApiManager.getStringInstance().create(UpdateApi.class);
                }
            }
        }
        return stringUpdateApi;
    }
}
