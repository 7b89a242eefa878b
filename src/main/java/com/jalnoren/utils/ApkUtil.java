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

    /** 国内渠道的国际版包（清单IS_DOMESTIC_CHANNEL_INTERNATIONAL） */
    public static boolean isDomesticChannelInternationalApp() {
        return App.getMetaData().getBoolean("IS_DOMESTIC_CHANNEL_INTERNATIONAL", false);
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
}
