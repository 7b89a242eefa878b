package com.jalnoren.aiolos.business.traceappbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.track.AppTraceManager;
import com.jalnoren.aiolos.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 目标应用一侧：收到始动应用回发的广播（目标为本应用）时，标记本应用的来源（只标记一次）
 */
public class TargetAppBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Only broadcasts naming this package as the target count. Once brl_markedByBroadcast is
        // true, nothing more is marked. This receiver only reads the flag and never sets it.
        if (extras == null || !AiolosConfig.packageName.equals(extras.getString("EXTRA_TARGET_APP_PACKAGENAME"))
                || PreferenceUtils.getBoolean(context, "brl_markedByBroadcast", false)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            // Only String extras are passed to markTarget; values of other types are dropped.
            if (value instanceof String) {
                map.put(key, (String) value);
            }
        }
        AppTraceManager.getInstance().markTarget(map, context);
    }
}
