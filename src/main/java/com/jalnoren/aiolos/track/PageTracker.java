/*
 * Keeps an in-memory list of screen-visit and click records, closes them out when a session pauses
 * or a new session starts, and appends them to a cache file as one JSON array per line. init must
 * run first so that the list and the cache file exist. onViewActivating feeds recordPage, which
 * either opens a screen record (no sprite name) or adds or counts a click record. The listener
 * from createListener settles the newest screen and click records, calls flushRecords and resets
 * the counters. loadRecords merges every cached line back into one array, and clearCache empties
 * the file.
 */
package com.jalnoren.aiolos.track;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.CrashManager;
import com.jalnoren.aiolos.DebugConfig;
import com.jalnoren.aiolos.data.PageRecord;
import com.jalnoren.aiolos.interfaces.ISessionListener;
import com.jalnoren.aiolos.util.FileUtil;
import com.jalnoren.aiolos.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageTracker {

    /**
     * Eager singleton, so all callers and every listener built by createListener share the fields
     * below.
     */
    private static final PageTracker INSTANCE = new PageTracker();
    private String cacheFileName = "page_tracking.cache";
    /**
     * Null until init; recordPage and both listener callbacks do nothing while it is null.
     */
    private ArrayList<PageRecord> records;
    /**
     * Holds screenName+spriteName of the last accepted click, so that an identical next click only
     * raises a count; reset sets it back to the empty string.
     */
    private String lastKey = "";
    /**
     * Seconds subtracted when a screen's duration is computed; set by onSessionStart and zeroed
     * once a new screen takes it into account, or by reset.
     */
    private long pauseDuration;
    /**
     * screenIndex numbers screen records, viewIndex numbers click records across screens, and
     * screenViewIndex numbers clicks within the current screen; reset zeroes all three.
     */
    private int screenViewIndex, screenIndex, viewIndex;
    private String sessionId, appId, channel;


    private PageTracker() {
    }

    public static synchronized PageTracker getInstance() {
        return INSTANCE;
    }




    private Context context;



    /**
     * Any records not yet flushed are dropped, because the list is replaced by a new empty one.
     */
    public void init(Context context, String appId, String channel) {

        this.context = context;

        this.appId = appId;
        this.channel = channel;

        records = new ArrayList<>();

        // 打开缓存文件
        openCacheFile();
    }


    private File cacheFile;

    /**
     * 打开缓存文件
     */
    private void openCacheFile() {
        // flushRecords and clearCache skip their work while this is null.
        cacheFile = FileUtil.getFile(context, cacheFileName);
    }

    // 创建session状态更新监听器
    public ISessionListener createListener() {
        // onSessionUse is left empty; only start and pause settle records.
        return new ISessionListener() {
            @Override
            public void onSessionUse(boolean newSession, long duration) {

            }

            // 会话开始: 新session时结算当前页面并刷写缓存
            @Override
            public void onSessionStart(boolean newSession, long duration, String uid) {
                // 保存当页数据
                sessionId = uid;
                // The duration is stored before the newSession check, so it still applies to the
                // next duration computed when newSession is false.
                pauseDuration = duration;
                try {
                    long currentSecond = TimeUtils.currentTimeSeconds();
                    // Only a new session with pending records settles them; e.g. a screen started
                    // at 1000, now 1060 and pauseDuration 15 give a duration of 45.
                    if(newSession && records != null && records.size() > 0){
                        // 查找页面访问记录并结束计时
                        PageRecord lastDest = findLastScreenRecord();
                        if(lastDest != null){
                            lastDest.setScreenEnded("1");
                            lastDest.setDuration(currentSecond - lastDest.getStartTime() - pauseDuration);
                        }
                        // 查找事件记录并标记
                        PageRecord lastEvent = findLastViewRecord();
                        if (lastEvent != null) {
                            lastEvent.setViewEnded("1");
                        }
                        // 刷写内存数据到文件缓存中
                        PageTracker.getInstance().flushRecords();
                        // 重置记数
                        reset();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 会话暂停: 结算当前页面并刷写缓存
            @Override
            public void onSessionPause(long duration) {
                try {
                    long currentSecond = TimeUtils.currentTimeSeconds();
                    // Pause settles whether or not a new session began, using the pauseDuration
                    // set by the latest onSessionStart or zeroed since.
                    if(records != null && records.size() > 0){
                        // 查找页面访问记录并结束计时
                        PageRecord lastDest = findLastScreenRecord();
                        if(lastDest != null){
                            lastDest.setScreenEnded("1");
                            lastDest.setDuration(currentSecond - lastDest.getStartTime() - pauseDuration);
                        }
                        // 查找事件记录并标记
                        PageRecord lastEvent = findLastViewRecord();
                        if (lastEvent != null) {
                            lastEvent.setViewEnded("1");
                        }
                        // 刷写内存数据到文件缓存中
                        PageTracker.getInstance().flushRecords();
                        // 重置记数
                        reset();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 重置暂停时长
     */
    private void resetPauseDuration() {
        pauseDuration = 0;
    }

    /**
     * 重置最后的KEY
     */
    private void resetLastKey() {
        lastKey = "";
    }

    /**
     * 重置序列
     */
    private void resetScreenViewIndex() {
        screenViewIndex = 0;
    }

    /**
     * 重置序列
     */
    private void resetScreenIndex() {
        screenIndex = 0;
    }

    /**
     * 重置序列号
     */
    private void resetViewIndex() {
        viewIndex = 0;
    }


    // 页面跟踪方法 页面激活回调
    public void onViewActivating(String screenName, String spriteName) {
        // 页面跟踪
        recordPage(screenName, spriteName);
        // The crash manager is told of every activation, including those recordPage ignores.
        CrashManager.get().viewActivating(screenName,spriteName);

        if(DebugConfig.getInstance().isLogEnabled()){
            Log.e("com.example.vendor","【vendor-aiolos】viewActivating:[screenName:"+screenName+",spriteName:"+spriteName+"]");
        }
    }

    // 记录页面的方法
    private void recordPage(String screenName, String spriteName) {
        // A null or empty screen name records nothing.
        if (records == null || screenName == null || "".equals(screenName)) {
            return;
        }
        // With no sprite name the call is a screen visit; otherwise it is a click on that screen.
        if (spriteName == null || "".equals(spriteName)) {
            /**************************** 页面访问 ****************************/
            // 变量重置
            screenViewIndex = 0;
            // 记录构建
            long currentSecond = TimeUtils.currentTimeSeconds();
            PageRecord dest = new PageRecord();
            dest.setSessionId(sessionId);
            dest.setStartTime(currentSecond);
            dest.setScreenName(screenName);
            // 记录存储
            resetScreenViewIndex();
            // The counter is incremented before use, so the first screen after reset gets 1.
            screenIndex++;
            dest.setScreenIndex(screenIndex);
            if (records.size() > 0) {
                PageRecord last = findLastScreenRecord();
                if (last != null) {
                    // Closes the previous screen: start 100, now 130 and pause 5 give 25. The
                    // pause is then cleared so that it is subtracted only once.
                    last.setDuration(currentSecond - last.getStartTime() - pauseDuration);
                    dest.setLastScreenName(last.getScreenName());
                    resetPauseDuration();
                }
            }
            // Appended at the end, so the backward searches find it as the newest record.
            records.add(dest);
        } else {
            String key = screenName + spriteName;
            if (key == null || "".equals(key)) {
                return;
            }
            // Same screen and sprite as the last accepted click: tapping one button three times in
            // a row yields one record with count 3, and no index advances.
            if (lastKey.equals(key)) {
                if (records.size() > 0) {
                    /**************************** 事件点击(重复) ****************************/
                    // 查找事件记录, 并增加记数 vcc
                    PageRecord last = findLastViewRecord();
                    if (last != null) {
                        last.setClickCount(last.getClickCount() + 1);
                    }
                }
            } else {
                /**************************** 事件点击(不重复) ****************************/
                // 记录构建
                long currentSecond = TimeUtils.currentTimeSeconds();
                PageRecord dest = new PageRecord();
                dest.setSessionId(sessionId);
                dest.setViewName(spriteName);
                dest.setScreenName(screenName);
                dest.setClickTime(currentSecond);
                dest.setClickCount(1);
                // 记录存储
                viewIndex++;
                dest.setViewIndex(viewIndex);
                screenViewIndex++;
                dest.setScreenViewIndex(screenViewIndex);
                if (records.size() > 0) {
                    PageRecord last = findLastViewRecord();
                    if (last != null) {
                        // Links to the newest click record, even when it belongs to an earlier
                        // screen.
                        dest.setLastViewName(last.getViewName());
                    }
                }
                records.add(dest);
            }
            // A screen visit does not clear lastKey, so the same click after a screen change still
            // counts into the newest click record.
            lastKey = key;
        }
    }

    /**
     * 查找页面访问记录
     */
    public PageRecord findLastScreenRecord() {
        try {
            if (records != null && records.size() > 0) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    PageRecord record = records.get(i);
                    if ("".equals(record.getViewName())) {
                        return record;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取事件记录
     */
    public PageRecord findLastViewRecord() {
        try {
            if (records != null && records.size() > 0) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    PageRecord record = records.get(i);
                    if (!"".equals(record.getViewName())) {
                        return record;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把内存数据刷新至缓存中
     */
    @SneakyThrows
    public void flushRecords() {
        if (cacheFile != null) {
            synchronized (records) {
                JSONArray array = new JSONArray();
                for (PageRecord bean : records) {
                    JSONObject obj = new JSONObject();
                    obj.put("vna", bean.getViewName());
                    obj.put("vcc", bean.getClickCount());
                    obj.put("vct", bean.getClickTime());
                    obj.put("vin", bean.getViewIndex());
                    obj.put("vis", bean.getScreenViewIndex());
                    obj.put("sid", bean.getSessionId());
                    obj.put("vlv", bean.getLastViewName());
                    obj.put("ved", bean.getViewEnded());
                    obj.put("sna", bean.getScreenName());
                    obj.put("sin", bean.getScreenIndex());
                    obj.put("set", bean.getStartTime());
                    obj.put("ssd", bean.getDuration());
                    obj.put("sls", bean.getLastScreenName());
                    obj.put("sed", bean.getScreenEnded());
                    obj.put("scm", bean.getPageName());
                    obj.put("sch", bean.getCategory());
                    obj.put("vcm", bean.getErrorMessage());
                    obj.put("vch", bean.getCode());
                    array.put(obj);
                }
                if (array.length() > 0) {
                    // 把内存数据写入缓存文件中
                    String splitStr = array.toString();
                    // The line is written only while the page-tracking switch from SwitchManager
                    // is on.
                    if (SwitchManager.getInstance().getConfig().pageTrackingSwitch) {
                        FileUtil.appendLine(cacheFile,splitStr,true);
                    }
                }
                // The list is cleared whether or not the line was written, so records built while
                // the switch is off are discarded.
                records.clear();
            }
        }
    }

    /**
     * 获取页面跟踪缓存文件内容
     */
    @SneakyThrows
    public JSONArray loadRecords() {
        JSONArray parendArray = new JSONArray();
        ArrayList<String> lineDatas = FileUtil.readLines(cacheFile);
        if (lineDatas != null && lineDatas.size() > 0) {
            for (int i = 0; i < lineDatas.size(); i++) {
                JSONArray jsonArray = new JSONArray(lineDatas.get(i));
                for (int a = 0; a < jsonArray.length(); a++) {
                    parendArray.put(jsonArray.getJSONObject(a));
                }
            }
        }
        return parendArray;
    }


    /**
     * 清空缓存文件
     */
    public void clearCache() {
        if(cacheFile!=null){
            // Records still in memory are kept; only the file and the counters are reset.
            FileUtil.clearFile(cacheFile);
            reset();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears only counters, lastKey and the pause; the record list is left untouched.
        resetPauseDuration();
        resetLastKey();
        resetScreenIndex();
        resetScreenViewIndex();
        resetViewIndex();
    }

    public void onPause(){

    }

    public void onResume(){

    }

    public void onStop(){

    }
    public void onDestroy(){

    }

}
