package com.jalnoren.aiolos.track;

import org.json.JSONArray;

/**
 * 流程记录缓存（flow.cache），随上报的"flow"发送
 */
public class TrackLogger extends LineCache {
    /**
     * Eagerly created single instance; all flow records go through the one "flow.cache" file.
     */
    private static final TrackLogger INSTANCE = new TrackLogger();

    private TrackLogger() {
        super("flow.cache");
    }

    public static TrackLogger getInstance() {
        return INSTANCE;
    }

    public JSONArray readCachedRecords() {
        return read();
    }

    public void clearCacheFile() {
        clear();
    }
}
