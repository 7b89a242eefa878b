package com.jalnoren.aiolos.track;

import android.content.Context;
import android.util.Log;

import com.jalnoren.aiolos.CrashManager;
import com.jalnoren.aiolos.DebugConfig;
import com.jalnoren.aiolos.data.EventParams;
import com.jalnoren.aiolos.interfaces.SessionObserver;
import com.jalnoren.aiolos.util.FileUtil;
import com.jalnoren.aiolos.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageTracker {

    private static final PageTracker INSTANCE = new PageTracker();
    private String cacheFileName = "page_tracking.cache";
    private ArrayList<EventParams> records;
    private String lastKey = "";
    private long lastTimestamp;
    private int totalSeq, eventSeq, pageIndex;
    private String currentPage, appId, channel;


    private PageTracker() {
    }

    public static synchronized PageTracker getInstance() {
        return INSTANCE;
    }




    private Context context;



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
        cacheFile = FileUtil.getFile(context, cacheFileName);
    }

    // 创建session状态更新监听器
    public SessionObserver createListener() {
        return new SessionObserver() {
            @Override
            public void onSessionStart(boolean init,long duration) {

            }

            // 会话结束: 结算当前页面并刷写缓存
            @Override
            public void onSessionEnd(boolean onNewVersion, long duration, String destroyName) {
                // 保存当页数据
                currentPage = destroyName;
                lastTimestamp = duration;
                try {
                    long currentSecond = TimeUtils.currentTimeSeconds();
                    if(onNewVersion && records != null && records.size() > 0){
                        // 查找页面访问记录并结束计时
                        EventParams lastDest = findLastEmptyKeyRecord();
                        if(lastDest != null){
                            lastDest.setRemark("1");
                            lastDest.setDuration(currentSecond - lastDest.getStartTime() - lastTimestamp);
                        }
                        // 查找事件记录并标记
                        EventParams lastEvent = findLastNonEmptyKeyRecord();
                        if (lastEvent != null) {
                            lastEvent.setLevel("1");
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
                    if(records != null && records.size() > 0){
                        // 查找页面访问记录并结束计时
                        EventParams lastDest = findLastEmptyKeyRecord();
                        if(lastDest != null){
                            lastDest.setRemark("1");
                            lastDest.setDuration(currentSecond - lastDest.getStartTime() - lastTimestamp);
                        }
                        // 查找事件记录并标记
                        EventParams lastEvent = findLastNonEmptyKeyRecord();
                        if (lastEvent != null) {
                            lastEvent.setLevel("1");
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
     * 重置最后的时间戳
     */
    private void resetLastTimestamp() {
        lastTimestamp = 0;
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
    private void resetTotalSeq() {
        totalSeq = 0;
    }

    /**
     * 重置序列
     */
    private void resetEventSeq() {
        eventSeq = 0;
    }

    /**
     * 重置序列号
     */
    private void resetPageIndex() {
        pageIndex = 0;
    }


    // 页面跟踪方法 页面激活回调
    public void onViewActivating(String clsName, String pageName) {
        // 页面跟踪
        recordPage(clsName, pageName);
        CrashManager.get().viewActivating(clsName,pageName);

        if(DebugConfig.getInstance().isLogEnabled()){
            Log.e("com.example.vendor","【vendor-aiolos】viewActivating:[screenName:"+clsName+",spriteName:"+pageName+"]");
        }
    }

    // 记录页面的方法
    private void recordPage(String clsName, String pageName) {
        if (records == null || clsName == null || "".equals(clsName)) {
            return;
        }
        if (pageName == null || "".equals(pageName)) {
            /**************************** 页面访问 ****************************/
            // 变量重置
            totalSeq = 0;
            // 记录构建
            long currentSecond = TimeUtils.currentTimeSeconds();
            EventParams dest = new EventParams();
            dest.setEventName(currentPage);
            dest.setStartTime(currentSecond);
            dest.setTag(clsName);
            // 记录存储
            resetTotalSeq();
            eventSeq++;
            dest.setPriority(eventSeq);
            if (records.size() > 0) {
                EventParams last = findLastEmptyKeyRecord();
                if (last != null) {
                    last.setDuration(currentSecond - last.getStartTime() - lastTimestamp);
                    dest.setSource(last.getTag());
                    resetLastTimestamp();
                }
            }
            records.add(dest);
        } else {
            String key = clsName + pageName;
            if (key == null || "".equals(key)) {
                return;
            }
            if (lastKey.equals(key)) {
                if (records.size() > 0) {
                    /**************************** 事件点击(重复) ****************************/
                    // 查找事件记录, 并增加记数 vcc
                    EventParams last = findLastNonEmptyKeyRecord();
                    if (last != null) {
                        last.setEventCount(last.getEventCount() + 1);
                    }
                }
            } else {
                /**************************** 事件点击(不重复) ****************************/
                // 记录构建
                long currentSecond = TimeUtils.currentTimeSeconds();
                EventParams dest = new EventParams();
                dest.setEventName(currentPage);
                dest.setContent(pageName);
                dest.setTag(clsName);
                dest.setEndTime(currentSecond);
                dest.setEventCount(1);
                // 记录存储
                pageIndex++;
                dest.setRetryCount(pageIndex);
                totalSeq++;
                dest.setStatus(totalSeq);
                if (records.size() > 0) {
                    EventParams last = findLastNonEmptyKeyRecord();
                    if (last != null) {
                        dest.setExtra(last.getContent());
                    }
                }
                records.add(dest);
            }
            lastKey = key;
        }
    }

    /**
     * 查找页面访问记录
     */
    public EventParams findLastEmptyKeyRecord() {
        try {
            if (records != null && records.size() > 0) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    EventParams record = records.get(i);
                    if ("".equals(record.getContent())) {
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
    public EventParams findLastNonEmptyKeyRecord() {
        try {
            if (records != null && records.size() > 0) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    EventParams record = records.get(i);
                    if (!"".equals(record.getContent())) {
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
                for (EventParams bean : records) {
                    JSONObject obj = new JSONObject();
                    obj.put("vna", bean.getContent());
                    obj.put("vcc", bean.getEventCount());
                    obj.put("vct", bean.getEndTime());
                    obj.put("vin", bean.getRetryCount());
                    obj.put("vis", bean.getStatus());
                    obj.put("sid", bean.getEventName());
                    obj.put("vlv", bean.getExtra());
                    obj.put("ved", bean.getLevel());
                    obj.put("sna", bean.getTag());
                    obj.put("sin", bean.getPriority());
                    obj.put("set", bean.getStartTime());
                    obj.put("ssd", bean.getDuration());
                    obj.put("sls", bean.getSource());
                    obj.put("sed", bean.getRemark());
                    obj.put("scm", bean.getPageName());
                    obj.put("sch", bean.getCategory());
                    obj.put("vcm", bean.getErrorMessage());
                    obj.put("vch", bean.getCode());
                    array.put(obj);
                }
                if (array.length() > 0) {
                    // 把内存数据写入缓存文件中
                    String splitStr = array.toString();
                    if (SwitchManager.getInstance().getConfig().pageTrackingSwitch) {
                        FileUtil.appendLine(cacheFile,splitStr,true);
                    }
                }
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
            FileUtil.clearFile(cacheFile);
            reset();
        }
    }

    /**
     * 重置
     */
    public void reset() {
        resetLastTimestamp();
        resetLastKey();
        resetEventSeq();
        resetTotalSeq();
        resetPageIndex();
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
