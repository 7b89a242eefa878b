package com.jalnoren.aiolos.track;

import com.jalnoren.aiolos.util.TimeUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块停留记录（module.cache）：进入模块计时，退出时写入模块名、进入时间与停留秒数；随上报的"parent"发送
 */
public class ModuleLogCache extends LineCache {
    private static final ModuleLogCache INSTANCE = new ModuleLogCache();
    private final Map<String, Long> entered = new HashMap<>();

    private ModuleLogCache() {
        super("module.cache");
    }

    public static ModuleLogCache getInstance() {
        return INSTANCE;
    }

    /**
     * Entering a module again before exiting restarts its timer.
     */
    public synchronized void enterModule(String module) {
        entered.put(module, TimeUtils.currentTimeSeconds());
    }

    public synchronized void exitModule(String module) {
        Long start = entered.remove(module);
        // An exit without a matching enter writes nothing.
        if (start == null) {
            return;
        }
        try {
            // Example: entered at 1000 and exited at 1060 writes mst 1000 and mdu 60.
            append(new JSONObject().put("mod", module).put("mst", start).put("mdu", TimeUtils.currentTimeSeconds() - start));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONArray readCachedModules() {
        return read();
    }

    public void clearCache() {
        clear();
    }
}
