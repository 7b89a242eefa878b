package com.jalnoren.aiolos.track;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.DebugConfig;
import com.jalnoren.aiolos.data.EventRecord;
import com.jalnoren.aiolos.util.FileUtil;
import com.jalnoren.aiolos.util.TimeUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Singleton that buffers events in memory and appends each one to event.cache as its own JSON
 * object line. This differs from the one-array-per-line format of AppTraceManager.
 */
public class EventCache {
    private Context context;
    private String appVersion;
    private String packageName;
    private CopyOnWriteArrayList<EventRecord> events;
    private File eventFile;
    private String eventCacheFileName = "event.cache";
    private static final EventCache INSTANCE = new EventCache();

    private EventCache() {
    }

    public static synchronized EventCache getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String version, String name) {
        this.context = context;
        this.appVersion = version;
        this.packageName = name;
        loadCacheFile();
        EventDurationTracker.getInstance().init(context);
    }

    public void resume() {
        EventDurationTracker.getInstance().onResume();
    }

    public void pause() {
        EventDurationTracker.getInstance().onPause();
    }

    public void onStart(){

    }

    public void onStop(){

    }

    /**
     * 新增简单事件
     */
    public void addSimpleEvent(String event) {
        EventRecord record = new EventRecord();
        record.setEventId(event);//事件Id
        record.setUserId(AiolosConfig.userId);
        record.setType("0");
        record.setTime(TimeUtils.currentTimeSeconds() + "");//当前时间
        record.setDuration("0");
        record.setAppVersion(AiolosConfig.appVersion);//应用版本号
        addEventRecord(record);
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增复杂事件(事件 + 子标签 + 构造参数)
     */
    public void addEvent(String event, String label, String params) {
        EventRecord record = new EventRecord();
        record.setEventId(event);//事件Id
        record.setUserId(AiolosConfig.userId);
        record.setType("0");
        record.setTime(TimeUtils.currentTimeSeconds() + "");//当前时间
        record.setDuration("0");
        record.setLabel(label);//子标签
        record.setParams(params);//构造参数
        record.setAppVersion(AiolosConfig.appVersion);//应用版本号
        addEventRecord(record);
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始记录事件
     */
    public void startEvent(String event) {
        EventDurationTracker.getInstance().startEvent(event);
    }

    /**
     * 开始记录带标签与构造参数的事件
     */
    public void startEventWithLabels(String event, String label, String params) {
        EventDurationTracker.getInstance().startEventWithLabels(event, label, params);
    }

    /**
     * 结束事件并写入缓存文件
     */
    public void endEvent(String event) {
        EventDurationTracker.getInstance().endEvent(event);
        try {
            flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getEventList() {
        return readCachedEvents();
    }

    /**
     * 添加事件数据到内存列表中
     */
    public void addEventRecord(EventRecord record) {
        // Records added before init() are dropped, because the list only exists after
        // loadCacheFile().
        if (null != record && events != null) {
            events.add(record);
        }
    }

    /**
     * 删除事件缓存文件
     */
    public void clearCachedEvents() {
        deleteCacheFile();
    }

    /**
     * 初始化事件列表与缓存文件
     */
    private void loadCacheFile() {
        if (events == null) {
            events = new CopyOnWriteArrayList<>();
        }
        eventFile = FileUtil.getFile(context, eventCacheFileName);
    }

    /**
     * 将事件数据写入文件
     */
    public void flushEvents() {
        // The CopyOnWriteArrayList iterator works on a snapshot, so removing while looping is
        // allowed. Events added during the loop wait for the next flush. If a write fails partway,
        // events already written stay removed and the rest stay buffered.
        try {
            if (events != null && events.size() > 0) {
                for (EventRecord event : events) {
                    JSONObject item = new JSONObject();
                    item.put("eid", event.getEventId());
                    item.put("eud", event.getUserId());
                    item.put("etp", event.getType());
                    item.put("eva", event.getTime());
                    item.put("eex", event.getDuration());
                    item.put("ea1", event.getLabel());
                    item.put("ea2", event.getParams());
                    item.put("ave", event.getAppVersion());
                    String data = item.toString();
                    FileUtil.appendLine(eventFile, data, true);
                    events.remove(event);
                }
                if (DebugConfig.getInstance().isDebug()) {
                    Log.e("com.ralbetec.jalnoren", "【jalnoren-aiolos】EventLogic writeDataEventToCache success!");
                }
            }
        } catch (Exception e) {
            // Checked exceptions reach the caller undeclared. The public add and end methods catch
            // and log them.
            throw rethrow(e);
        }
    }

    /**
     * 读取本地事件文件
     */
    public List<String> readCachedEvents() {
        return FileUtil.readLines(eventFile);
    }

    /**
     * 删除本地事件文件
     */
    public void deleteCacheFile() {
        FileUtil.clearFile(eventFile);
    }

    /**
     * 不声明受检异常而直接抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
