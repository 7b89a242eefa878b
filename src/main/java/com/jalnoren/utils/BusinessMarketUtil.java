package com.jalnoren.utils;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bean.OpenAppBean;

/**
 * 打开应用或应用市场
 */
public class BusinessMarketUtil {

    /**
     * 已安装时启动应用，否则去应用市场
     */
    public static void openApp(OpenAppBean openAppBean) {
        // The launch intent is null when the package is not installed or has no launcher activity;
        // both cases go to the market.
        Intent launch = App.get().getPackageManager().getLaunchIntentForPackage(openAppBean.appKey);
        if (launch != null) {
            // NEW_TASK is needed because the start comes from the application context, not an
            // Activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(launch);
        } else {
            openMarketOrTip(openAppBean);
        }
    }

    /**
     * 有应用市场时打开应用页面，没有时提示
     */
    public static void openMarketOrTip(OpenAppBean openAppBean) {
        // Without a market the user only gets a toast.
        if (PlatformSystem.checkDownloadMarket()) {
            MarketUtil.openRecommendApp(openAppBean);
        } else {
            ToastUtil.showToastShort("没有可用的应用市场");
        }
    }

    /** 跳转应用市场下载（Google Play渠道）而不是直接下载 */
    public static boolean checkDownloadMarket() {
        // Only the Google channel build returns true.
        return ApkUtil.isGoogleChannelApp();
    }
}
