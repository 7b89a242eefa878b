package com.jalnoren.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限
 */
public class ExtendPermissonUtil {

    public static boolean isOverMarshmallow() {
        // Runtime permission checks apply from API 23 on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 清单中声明的权限
     */
    public static List<String> getManifestPermissions(Context context) {
        try {
            // requestedPermissions is null when nothing is declared; that case and a lookup
            // failure both yield an empty list.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                // Copied into a mutable list so callers can change it.
                return new ArrayList<>(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
        return new ArrayList<>();
    }

    /**
     * 其中尚未授予的权限
     */
    public static List<String> getFailPermissions(Context context, List<String> permissions) {
        List<String> fail = new ArrayList<>();
        for (String permission : permissions) {
            // Anything not granted counts as failed, and the input order is kept.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                fail.add(permission);
            }
        }
        return fail;
    }
}
