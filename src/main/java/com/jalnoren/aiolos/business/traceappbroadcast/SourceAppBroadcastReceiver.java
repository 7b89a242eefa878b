package com.jalnoren.aiolos.business.traceappbroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.data.TraceParams;
import com.jalnoren.aiolos.track.AppTraceManager;
import com.jalnoren.aiolos.util.PreferenceUtils;
import com.jalnoren.aiolos.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 始动应用一侧：收到目标应用启动的广播时，若本应用曾跳转到该应用（startTrack记下的埋点），
 * 回发目标应用广播告诉它来源，并记一条来源记录
 */
public class SourceAppBroadcastReceiver extends BroadcastReceiver {
    /**
     * The preference prefix keeps one track per target package. A later save for the same target
     * replaces the earlier one.
     */
    private static final String TRACK_KEY = "brl_track_";

    /** 记下跳转到目标应用的埋点：map的键为目标包名、值为跳转方式，"tcs"为CS */
    public static void saveTrack(Context context, String trackId, String subPosition, Map<String, String> map) {
        if (context == null || map == null) {
            return;
        }
        try {
            // "tcs" is shared by every target in the map and is never treated as a target itself.
            String cs = map.containsKey("tcs") ? map.get("tcs") : "";
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!"tcs".equals(entry.getKey())) {
                    // The time is stored as seconds, as a string.
                    JSONObject track = new JSONObject().put("id", trackId).put("sub", subPosition).put("cs", cs)
                            .put("act", entry.getValue()).put("time", TimeUtils.currentTimeSeconds() + "");
                    PreferenceUtils.putString(context, TRACK_KEY + entry.getKey(), track.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String target = intent.getStringExtra("EXTRA_TARGET_APP_PACKAGENAME");
        // Broadcasts with no target, or naming this app itself, are ignored.
        if (TextUtils.isEmpty(target) || target.equals(AiolosConfig.packageName)) {
            return;
        }
        String saved = PreferenceUtils.getString(context, TRACK_KEY + target, "");
        // With no saved jump to this target, the launch did not come from this app.
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONObject t = new JSONObject(saved);
            TraceParams params = new TraceParams(t.optString("id"), t.optString("sub"), t.optString("cs"), target,
                    t.optString("act"), intent.getStringExtra("EXTRA_TARGET_APP_VERSION"), t.optString("time"));
            // The target is answered first, then the source-side record is added and flushed.
            AppTraceManager.getInstance().sendTargetBroadcast(params, context);
            AppTraceManager.getInstance().addRecord(t.optString("id"), t.optString("sub"), target);
            AppTraceManager.getInstance().flushRecords();
            // Clearing the track means each jump answers only the first target launch after it.
            PreferenceUtils.putString(context, TRACK_KEY + target, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
