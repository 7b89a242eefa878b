/*
 * Hands out one shared CampaignApi built lazily by ApiManager. It also picks the campaign and
 * sign-in base addresses from the app's debug flag.
 */
package com.jalnoren.plugin.magicview.api;

import com.jalnoren.app.App;
import com.jalnoren.utils.downloadutils.ApiManager;

/**
 * @Description: CampaignApi的获取
 * @FileName: com.jalnoren.plugin.magicview.api.CampaignApiProvider.java
 */
public class CampaignApiProvider {
    private static volatile CampaignApi awardApi;

    /**
     * Double-checked locking on the volatile field creates the API only once, even when several
     * threads make the first call at the same time.
     */
    public static CampaignApi getAwardApi() {
        if (null == awardApi) {
            synchronized (CampaignApiProvider.class) {
                if (null == awardApi) {
                    awardApi = ApiManager.get().create(CampaignApi.class);
                }
            }
        }
        return awardApi;
    }


    public static String getActivityUrl() {
        return App.get().debug ? "http://app.beta.example/api.php/v4/get_activity" : "http://app.example/api.php/v4/get_activity";
    }

    /**
     * Callers append an endpoint name such as getEncourageInfo or receiveEncourage to this base.
     */
    public static String getSignUrl() {
        return App.get().debug ? "https://activity.beta.example/sign/" : "https://activity-api.example/sign/";
    }
}
