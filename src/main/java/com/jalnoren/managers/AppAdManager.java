package com.jalnoren.managers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.utils.LogUtil;

import com.jalnoren.plugin.admanager.defaultdata.DefaultAdManager;

/**
 * 应用的自有广告管理
 */
public class AppAdManager {
    private static final AppAdManager INSTANCE = new AppAdManager();

    public static AppAdManager get() {
        return INSTANCE;
    }

    /**
     * 广告管理启动：重新加载随包默认自有广告数据
     */
    public void startUp() {
        DefaultAdManager.getInstance().reload();
    }

    /** 广告曝光（按oid） */
    public void sendAiolos4OidDataWithExposure(String place, String oid) {
        AiolosAnalytics.get().recordEvent("ad_oid_exposure", place, oid);
    }

    /** 广告点击（按oid） */
    public void sendAiolos4OidDataWithClick(String place, String oid) {
        AiolosAnalytics.get().recordEvent("ad_oid_click", place, oid);
    }

    /**
     * 家长验证后的打开动作：打开广告链接（openType为"0"或没有链接时不动作）
     */
    public void doActionWithParentVerified(String place, String openType, String appLink, String adId,
                                           String isSystemBrowser, String extra) {
        // Both guards return before anything is recorded, so no ad_open_link event is sent in
        // these cases.
        if ("0".equals(openType) || TextUtils.isEmpty(appLink)) {
            return;
        }
        // Recorded before the launch, so the event still counts if startActivity then fails.
        AiolosAnalytics.get().recordEvent("ad_open_link", place, adId);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
        // Android throws without this flag when the starting context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.get().startActivity(intent);
        } catch (Exception e) {
            // Covers links no installed app can handle; the failure is only logged.
            LogUtil.e(e);
        }
    }
}
