package com.jalnoren.plugins.pao;

import android.content.Intent;

import com.jalnoren.plugins.interfaces.IFcmPush;

/**
 * 插件"FcmPush"
 */
public class FcmPushPao extends BasePao {

    // 启动页收到的推送参数交给推送插件
    public static void startSplashAct(Intent intent) {
        // The push intent is dropped when the plugin is absent.
        IFcmPush plugin = (IFcmPush) getPlugin("FcmPush");
        if (plugin != null) {
            plugin.startSplashAct(intent);
        }
    }
}
