package com.jalnoren.channel;

import com.jalnoren.app.App;

/**
 * 渠道
 */
public class ChannelUtil {

    /** 渠道号（清单UMENG_CHANNEL） */
    public static String getModificationChannel() {
        // Read from the App instance on each call, not cached here.
        return App.get().channel;
    }
}
