package com.jalnoren.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.app.App;

/**
 * 应用渠道与安装状态
 */
public class ApkUtil {

    /** Google Play渠道包（清单IS_GOOGLE_CHANNEL） */
    public static boolean isGoogleChannelApp() {
        return App.getMetaData().getBoolean("IS_GOOGLE_CHANNEL", false);
    }

    /** 国际版（清单IS_INTERNATIONAL） */
    public static boolean isInternationalApp() {
        return App.getMetaData().getBoolean("IS_INTERNATIONAL", false);
    }

    /** LY包（清单IS_LY） */
    public static boolean isLY() {
        return App.getMetaData().getBoolean("IS_LY", false);
    }

    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            App.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 在国内渠道发布的国际版（国际版且非Google渠道） */
    public static boolean isDomesticChannelInternationalApp() {
        return isInternationalApp() && !isGoogleChannelApp();
    }

    /** 首发包（清单IS_FIRST_PUBLISH） */
    public static boolean isFirstPublish() {
        return App.getMetaData().getBoolean("IS_FIRST_PUBLISH", false);
    }

    /** 应用的安装包已下载（应用目录apk/包名.apk） */
    public static boolean isDownloaded(String packageName) {
        return !TextUtils.isEmpty(packageName)
                && new java.io.File(App.get().getFilesDir(), "apk/" + packageName + ".apk").isFile();
    }

    /** 启动已安装的应用 */
    public static void launchApp(String packageName, boolean clearTop) {
        android.content.Intent intent = TextUtils.isEmpty(packageName) ? null
                : App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                | (clearTop ? android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP : 0));
        App.get().startActivity(intent);
    }

    /** 本应用是超级应用（清单IS_SUPER_APP） */
    public static boolean isSuperApp() {
        return App.getMetaData().getBoolean("IS_SUPER_APP", false);
    }
}
