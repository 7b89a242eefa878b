package com.jalnoren.plugin.fcmpush;

import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.fcmpush.service.FcmPushClickService;
import com.jalnoren.plugins.interfaces.IFcmPush;

/**
 * 插件"FcmPush"：应用在后台时点击推送，系统带着推送数据打开启动页；
 * 数据中有open_url时与点击通知一样交给FcmPushClickService
 */
public class PluginFcmPush extends BasePlugin implements IFcmPush {

    @Override
    public void startSplashAct(Intent intent) {
        // A null intent or a missing open_url starts nothing.
        String openUrl = intent == null ? null : intent.getStringExtra("open_url");
        if (!TextUtils.isEmpty(openUrl)) {
            // The extra is read as "open_url" and passed on under the key "openUrl".
            App.get().startService(new Intent(App.get(), FcmPushClickService.class).putExtra("openUrl", openUrl));
        }
    }
}
