package com.jalnoren.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.bean.ShowVerifyInfoBean;
import com.jalnoren.plugins.pao.VerifyPao;

/**
 * 打开推荐应用：已安装则启动，否则打开应用市场（或给定链接）；需家长验证时先验证
 */
public class MarketUtil {

    public static void openRecommendApp(OpenAppBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.appKey)) {
            return;
        }
        ShowVerifyInfoBean verify = bean.showVerifyInfoBean;
        if (verify != null) {
            // 家长验证通过后由验证结果继续打开
            VerifyPao.showVerify(verify.verifyKind, verify.requestCode, verify.verifyPlace);
            return;
        }
        if (ApkUtil.isInstalled(bean.appKey)) {
            ApkUtil.launchApp(bean.appKey, false);
            return;
        }
        String url = TextUtils.isEmpty(bean.url) ? "market://details?id=" + bean.appKey : bean.url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            App.get().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }
}
