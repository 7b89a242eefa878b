package com.jalnoren.managers;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.utils.LogUtil;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 插件管理：应用启动时按插件表创建插件，按名称查找，并分发Activity生命周期
 */
public class PluginManager {

    /** 插件表：查找名 → 插件类 */
    private static final String[][] PLUGINS = {
            {"DownloadManager", "com.jalnoren.plugin.downloadmanager.PluginDownloadManager"},
            {"Admob", "com.jalnoren.plugin.admob.PluginAdmob"},
            {"IronSource", "com.jalnoren.plugin.ironsource.PluginIronSource"},
            {"Vungle", "com.jalnoren.plugin.vungle.PluginVungle"},
            {"UnityAds", "com.jalnoren.plugin.unityads.PluginUnityAds"},
            {"Adcolony", "com.jalnoren.plugin.adcolony.PluginAdcolony"},
            {"BannerManager", "com.jalnoren.plugin.bannermanager.PluginBannerManager"},
            {"RewardedVideo", "com.jalnoren.plugin.rewardedvideo.PluginRewardedVideo"},
            {"DebugSystem", "com.jalnoren.plugin.debugsystem.PluginDebugSystem"},
            {"FcmPush", "com.jalnoren.plugin.fcmpush.PluginFcmPush"},
            {"JalnorenUpdate", "com.jalnoren.plugin.googleupdate.PluginGoogleUpdate"},
            {"Interstitial", "com.jalnoren.plugin.interstitial.PluginInterstitial"},
            {"BBGAdSystem", "com.jalnoren.plugin.googlead.PluginGoogleAd"},
            {"GoogleadClickCheck", "com.jalnoren.plugin.googleadclickcheck.PluginGoogleadClickCheck"},
            {"AdManager", "com.jalnoren.plugin.admanager.PluginAdManager"},
            {"StartupView", "com.jalnoren.plugin.startupview.PluginStartupView"},
            {"NineLogo", "com.jalnoren.plugin.ninelogo.PluginNineLogo"},
            {"VideoView", "com.jalnoren.plugin.videoview.PluginVideoView"},
            {"JalnorenInterstitial", "com.jalnoren.plugin.babybusinterstitial.PluginJalnorenInterstitial"},
            {"MagicView", "com.jalnoren.plugin.magicview.PluginMagicView"},
    };

    private static final PluginManager INSTANCE = new PluginManager();
    /**
     * A LinkedHashMap keeps the PLUGINS order, so every lifecycle call reaches the plugins in
     * table order, for example DownloadManager before Admob.
     */
    private final Map<String, BasePlugin> plugins = new LinkedHashMap<>();

    public static PluginManager get() {
        return INSTANCE;
    }

    /**
     * 创建插件表中的插件；类不存在或创建失败的插件跳过
     */
    public synchronized void init() {
        // Clearing first lets init run again without keeping instances from an earlier run. Every
        // plugin is created anew, and one that now fails to load drops out.
        plugins.clear();
        for (String[] entry : PLUGINS) {
            // 调试插件只在调试模式（清单IS_DEBUG）时创建
            if ("DebugSystem".equals(entry[0]) && !App.getDebugConfig().isOpenDebug()) {
                continue;
            }
            // The class needs an accessible no-argument constructor. Any Exception skips only this
            // entry, including a ClassCastException for a class that is not a BasePlugin.
            try {
                plugins.put(entry[0], (BasePlugin) Class.forName(entry[1]).getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                LogUtil.e("PluginManager", "create " + entry[0] + " failed: " + e);
            }
        }
    }

    /**
     * Returns null for a null or unknown name, before init, for DebugSystem outside debug mode,
     * and for a plugin whose creation failed.
     */
    public BasePlugin getPlugin(String name) {
        return name == null ? null : plugins.get(name);
    }

    private Collection<BasePlugin> all() {
        return plugins.values();
    }

    /**
     * Each dispatch forwards to every created plugin in table order. A plugin that throws stops
     * the call from reaching the plugins after it.
     */
    public void onCreate() {
        for (BasePlugin plugin : all()) {
            plugin.onCreate();
        }
    }

    public void onStart() {
        for (BasePlugin plugin : all()) {
            plugin.onStart();
        }
    }

    public void onResume() {
        for (BasePlugin plugin : all()) {
            plugin.onResume();
        }
    }

    public void onPause() {
        for (BasePlugin plugin : all()) {
            plugin.onPause();
        }
    }

    public void onStop() {
        for (BasePlugin plugin : all()) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        for (BasePlugin plugin : all()) {
            plugin.onDestroy();
        }
    }

    public void onFinish() {
        for (BasePlugin plugin : all()) {
            plugin.onFinish();
        }
    }

    public void onBackPressed() {
        for (BasePlugin plugin : all()) {
            plugin.onBackPressed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BasePlugin plugin : all()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * This overload calls each plugin's four-argument onActivityResult, not the three-argument
     * one.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (BasePlugin plugin : all()) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BasePlugin plugin : all()) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
