package com.jalnoren.managers;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.CallNative;

/**
 * AppKey：把清单中的APP_KEY交给游戏
 */
public class AppKeyManager {
    private static final AppKeyManager INSTANCE = new AppKeyManager();

    public static AppKeyManager get() {
        return INSTANCE;
    }

    public void startUp() {
        String appKey = App.getMetaData().getString("APP_KEY", "");
        // An absent or empty key writes nothing, so an earlier stored BB_APP_KEY stays.
        if (!TextUtils.isEmpty(appKey)) {
            CallNative.setUserDefault("BB_APP_KEY", appKey);
        }
    }
}
