package com.jalnoren.aiolos.track;

import android.content.Context;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.data.EventRecord;
import com.jalnoren.aiolos.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 计时事件：startEvent开始计时，endEvent以时长（秒，不含暂停时间）写入事件缓存
 */
public class EventDurationTracker {
    private static final EventDurationTracker INSTANCE = new EventDurationTracker();
    /**
     * Start times sit in one-element arrays so onResume can shift them in place.
     */
    private final Map<String, long[]> running = new HashMap<>();
    private final Map<String, String[]> labels = new HashMap<>();
    private long pausedAt;

    public static EventDurationTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        running.clear();
        labels.clear();
        pausedAt = 0;
    }

    /**
     * A second pause before a resume overwrites the first, and only the latest pause time is kept.
     */
    public synchronized void onPause() {
        pausedAt = TimeUtils.currentTimeSeconds();
    }

    /** 恢复时把暂停的时长从进行中的事件里扣除 */
    public synchronized void onResume() {
        // Zero means not paused, so a resume without a pause changes nothing.
        if (pausedAt > 0) {
            long paused = TimeUtils.currentTimeSeconds() - pausedAt;
            for (long[] start : running.values()) {
                // Example: start 100, paused from 130 to 150, end at 170 gives a duration of 50.
                start[0] += paused;
            }
            pausedAt = 0;
        }
    }

    public void startEvent(String event) {
        startEventWithLabels(event, "", "");
    }

    public synchronized void startEventWithLabels(String event, String label, String params) {
        // Starting an event that is already running restarts its clock and replaces its labels.
        running.put(event, new long[]{TimeUtils.currentTimeSeconds()});
        labels.put(event, new String[]{label, params});
    }

    public synchronized void endEvent(String event) {
        long[] start = running.remove(event);
        String[] label = labels.remove(event);
        // Ending an event that was never started writes nothing.
        if (start == null) {
            return;
        }
        EventRecord record = new EventRecord();
        record.setEventId(event);
        record.setUserId(AiolosConfig.userId);
        record.setType("10");
        // This is the start shifted forward by pauses, not the original start time.
        record.setTime(start[0] + "");
        record.setDuration((TimeUtils.currentTimeSeconds() - start[0]) + "");
        record.setLabel(label[0]);
        record.setParams(label[1]);
        record.setAppVersion(AiolosConfig.appVersion);
        EventCache.getInstance().addEventRecord(record);
    }
}
