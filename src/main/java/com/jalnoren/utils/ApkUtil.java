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
        // A missing key, or one whose value is not a boolean, reads as false. The same holds for
        // the other manifest flags here.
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
        // Null or empty names return false without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Only existence matters, so flags are 0. A package that is missing, or hidden by the
            // platform's package visibility rules, throws and reads as not installed.
            App.get().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 国内渠道的国际版：国际版，但不是Google Play渠道 */
    public static boolean isDomesticChannelInternationalApp() {
        // For example, IS_INTERNATIONAL true with IS_GOOGLE_CHANNEL false gives true.
        return isInternationalApp() && !isGoogleChannelApp();
    }

    /** 各包名是否已安装：包名 → 是否 */
    public static java.util.Map<String, Boolean> isInstalleds(java.util.List<?> packageNames) {
        // LinkedHashMap keeps the input order. A repeated name leaves one entry, and a null
        // element becomes the key "null".
        java.util.Map<String, Boolean> result = new java.util.LinkedHashMap<>();
        for (Object name : packageNames) {
            result.put(String.valueOf(name), isInstalled(String.valueOf(name)));
        }
        return result;
    }

    /** 各包名的APK是否已下载：包名 → 是否 */
    public static java.util.Map<String, Boolean> isDownloadeds(java.util.List<?> packageNames) {
        java.util.Map<String, Boolean> result = new java.util.LinkedHashMap<>();
        for (Object name : packageNames) {
            // This checks the path from getApkPath, and existence alone counts.
            result.put(String.valueOf(name), new java.io.File(getApkPath(String.valueOf(name))).exists());
        }
        return result;
    }

    /** 包名对应的APK下载路径：应用外部文件目录apk/包名.apk */
    public static String getApkPath(String packageName) {
        // getExternalFilesDir returns null when shared storage is unavailable, so internal
        // files/apk is used instead.
        java.io.File dir = App.get().getExternalFilesDir("apk");
        if (dir == null) {
            dir = new java.io.File(App.get().getFilesDir(), "apk");
        }
        // For example, package "a.b" gives <dir>/apk/a.b.apk. A null name gives "null.apk".
        return new java.io.File(dir, packageName + ".apk").getAbsolutePath();
    }

    /** 打开系统安装界面安装APK文件；文件不存在时返回false */
    public static boolean installApkFile(String filePath) {
        java.io.File file = new java.io.File(filePath);
        // A missing file returns false without starting anything.
        if (!file.exists()) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
        // The package-archive MIME type directs the intent to the system installer.
        intent.setDataAndType(android.net.Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is required because the activity is started from the application Context, not
        // from an Activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION);
        App.get().startActivity(intent);
        return true;
    }

    /**
     * 启动已安装的应用，并带上启动参数（对方启动页读取LAUNCH_APP_PARAMS并解码）；未安装时返回false
     */
    public static boolean launchSuperAppWithParams(String packageName, String params) {
        // This is null when the package is not installed or has no launcher activity.
        android.content.Intent intent = App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        if (!TextUtils.isEmpty(params)) {
            try {
                // The value is URL-encoded, so "a b&c" is sent as "a+b%26c".
                intent.putExtra("LAUNCH_APP_PARAMS", java.net.URLEncoder.encode(params, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is supported on every Java platform, so this branch is not expected to
                // run. If it does, the raw text is sent.
                intent.putExtra("LAUNCH_APP_PARAMS", params);
            }
        }
        // NEW_TASK is needed for the same reason as in installApkFile.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
        return true;
    }

    /** 海外环境（国际版），不做国内的用户类型判定 */
    public static boolean isForeignEnvironment() {
        // This reads the same flag as isInternationalApp.
        return isInternationalApp();
    }

    /** 合集包（清单IS_SUPER_APP） */
    public static boolean isSuperApp() {
        return App.getMetaData().getBoolean("IS_SUPER_APP", false);
    }

    /** 交通工具合集包（清单IS_COMBINED_TRANSPORT） */
    public static boolean isCombinedTransport() {
        return App.getMetaData().getBoolean("IS_COMBINED_TRANSPORT", false);
    }

    /** 小度音箱包（清单IS_DUEROS） */
    public static boolean isDuerosApp() {
        return App.getMetaData().getBoolean("IS_DUEROS", false);
    }

    /** 首发包（清单IS_FIRST_PUBLISH） */
    public static boolean isFirstPublish() {
        return App.getMetaData().getBoolean("IS_FIRST_PUBLISH", false);
    }

    /** 应用的安装包已下载（应用目录apk/包名.apk） */
    public static boolean isDownloaded(String packageName) {
        // isFile is required, so a directory with that name does not count. The file is looked up
        // under the internal files directory.
        return !TextUtils.isEmpty(packageName)
                && new java.io.File(App.get().getFilesDir(), "apk/" + packageName + ".apk").isFile();
    }

    /** 启动已安装的应用 */
    public static void launchApp(String packageName, boolean clearTop) {
        // An empty name skips the PackageManager lookup. No launch intent returns without doing
        // anything.
        android.content.Intent intent = TextUtils.isEmpty(packageName) ? null
                : App.get().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        // With clearTop false, only NEW_TASK is added.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                | (clearTop ? android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP : 0));
        App.get().startActivity(intent);
    }
}
