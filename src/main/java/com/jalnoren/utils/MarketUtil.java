package com.jalnoren.utils;

import com.jalnoren.bean.ShowVerifyInfoBean;
import com.jalnoren.plugins.pao.VerifyPao;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.OpenAppBean;

/**
 * 应用市场
 */
public class MarketUtil {

    /**
     * 打开推荐的应用：已安装时启动它，否则打开应用市场中它的页面（带googleUTM来源），没有市场时打开url
     */
    public static void openRecommendApp(OpenAppBean openAppBean) {
        ShowVerifyInfoBean verify = openAppBean.showVerifyInfoBean;
        if (verify != null) {
            // 需家长验证时先验证，不直接打开
            VerifyPao.showVerify(verify.verifyKind, verify.requestCode, verify.verifyPlace);
            return;
        }
        if (ApkUtil.isInstalled(openAppBean.appKey)) {
            Intent launch = App.get().getPackageManager().getLaunchIntentForPackage(openAppBean.appKey);
            // If the launch fails, the market route is tried instead.
            if (launch != null && start(launch)) {
                return;
            }
        }
        String market = "market://details?id=" + openAppBean.appKey;
        if (!TextUtils.isEmpty(openAppBean.googleUTM)) {
            // The referrer is encoded as one parameter, so googleUTM "home" becomes
            // referrer=utm_source%3Dhome.
            market += "&referrer=" + Uri.encode("utm_source=" + openAppBean.googleUTM);
        }
        // The url is opened only when nothing handles the market link; without a url nothing
        // opens.
        if (!start(new Intent(Intent.ACTION_VIEW, Uri.parse(market))) && !TextUtils.isEmpty(openAppBean.url)) {
            start(new Intent(Intent.ACTION_VIEW, Uri.parse(openAppBean.url)));
        }
    }

    private static boolean start(Intent intent) {
        // NEW_TASK is needed because the application context starts the activity. Only
        // ActivityNotFoundException counts as failure.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.get().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
