/*
 * Lazily creates one shared FeedbackApi from ApiManager and hands it to every caller.
 */
package com.jalnoren.plugin.magicview.feedback;

import com.jalnoren.utils.downloadutils.ApiManager;

public class FeedbackApiHolder {

    private static FeedbackApi feedbackApi;

    /**
     * 获取Api对象
     *
     * @return 返回Api对象
     */
    public static FeedbackApi getFeedbackApi() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two racing threads from both creating one.
        if (feedbackApi == null) {
            synchronized (FeedbackApi.class) {
                if (feedbackApi == null) {
                    feedbackApi = ApiManager.get().create(FeedbackApi.class);
                }
            }
        }
        return feedbackApi;
    }

}
