package com.jalnoren.plugins.pao;

import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugins.interfaces.ISuperApp;

/**
 * 插件"SuperApp"：超级应用；不在本程序中时没有数据
 */
public class SuperAppPao extends BasePao {

    /**
     * Looks up "SuperApp" on every call. It is null when the plugin is absent.
     */
    private static ISuperApp plugin() {
        return (ISuperApp) getPlugin("SuperApp");
    }

    public static String getSuperAppDatas() {
        ISuperApp plugin = plugin();
        if (plugin != null) {
            return plugin.getSuperAppDatas();
        }
        // Without the plugin all three data getters return an empty string, never null.
        return "";
    }

    public static String getDefaultSuperAppData() {
        ISuperApp plugin = plugin();
        if (plugin != null) {
            return plugin.getDefaultSuperAppData();
        }
        return "";
    }

    public static String getSuperAppGroupData() {
        ISuperApp plugin = plugin();
        if (plugin != null) {
            return plugin.getSuperAppGroupData();
        }
        return "";
    }

    public static void setSuperAppGroupData(String data) {
        ISuperApp plugin = plugin();
        if (plugin != null) {
            // Without the plugin the group data is dropped and not saved anywhere.
            plugin.setSuperAppGroupData(data);
        }
    }

    public static void saveChildPackageData(String appKey, String bundleId) {
        ISuperApp plugin = plugin();
        if (plugin != null) {
            // The app key and bundle id are forwarded unchanged. Nothing is stored without the
            // plugin.
            plugin.saveChildPackageData(appKey, bundleId);
        }
    }

    public static void downloadSuperApp(OpenAppBean openAppBean) {
        ISuperApp plugin = plugin();
        if (plugin != null) {
            // Without the plugin no download starts.
            plugin.downloadSuperApp(openAppBean);
        }
    }
}
