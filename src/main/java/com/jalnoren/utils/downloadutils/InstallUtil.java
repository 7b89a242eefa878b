package com.jalnoren.utils.downloadutils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.utils.GameCallbackManager;
import com.jalnoren.utils.LogUtil;

/**
 * 应用安装/卸载广播：通知游戏哪个包被安装或卸载
 */
public class InstallUtil {
    private static final InstallUtil INSTANCE = new InstallUtil();
    private BroadcastReceiver receiver;

    public static InstallUtil get() {
        return INSTANCE;
    }

    public synchronized void init() {
        // Keeps init idempotent; a second receiver would report every install twice.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() == null) {
                    return;
                }
                // For "package:" URIs the scheme-specific part is the package name.
                String pkg = intent.getData().getSchemeSpecificPart();
                // Anything that is not an addition, meaning a removal, reports "0". An app update
                // delivers a removal and then an addition.
                boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
                GameCallbackManager.gameCallback("INSTALL_CALLBACK", pkg, added ? "1" : "0");
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry package: data, so without this scheme the filter matches none
        // of them.
        filter.addDataScheme("package");
        App.get().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * 注销广播；可重复调用
     */
    public synchronized void destory() {
        if (receiver == null) {
            return;
        }
        try {
            App.get().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtil.e(e);
        }
        receiver = null;
    }

    /**
     * 用户取消安装打点
     */
    public void analytics4InstallCancel() {
        AiolosAnalytics.get().recordEvent("INSTALL_CANCEL");
    }

    /** 已安装的应用包名 */
    public java.util.List<String> getInstalledApps() {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Flags 0 because only the package names are read. Package visibility rules may shorten
        // this list.
        for (android.content.pm.PackageInfo info : App.get().getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
