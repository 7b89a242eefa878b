/*
 * Finds ANR trace files written for this app's process, keeps them as a JSON list on disk, zips
 * and uploads at most one per day, and watches the trace directory for new ones. init does the
 * work on a background thread: loadRecords reads the cache, findTraceFiles parses the directory,
 * mergeRecords rebuilds the list, saveRecords writes it, uploadFirstRecord may send element 0, and
 * then TraceObserver starts. A record moves from status 0 (path to the raw trace) to 1 (path to a
 * zip in the app's files dir) to 2 (the server accepted it). The singleton's cachedRecords is
 * shared by the init thread, the upload callback and the observer.
 */
package com.jalnoren.aiolos.anr;

import android.content.Context;
import android.os.FileObserver;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.network.HttpManager;
import com.jalnoren.aiolos.track.SwitchManager;
import com.jalnoren.aiolos.util.FileText;
import com.jalnoren.aiolos.util.FileUtil;
import com.jalnoren.aiolos.util.PreferenceUtils;
import com.jalnoren.aiolos.util.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <anr上报管理>
 */
public class AnrMonitor {
    /**
     * Created eagerly when the class loads, so getInstance has nothing to build and never returns
     * null.
     */
    private static final AnrMonitor instance = new AnrMonitor();
    /**
     * 上下文
     */
    private Context context;
    /**
     * appkey
     */
    private String appKey;
    /**
     * 产品标记
     */
    private String reportTag;
    /**
     * 结构：[{"status":1,"path":"","time":time}]
     * - 0未压缩、1待上传、2已上传；
     * - path 为文件路径，
     * - time 为抓取时间(ms)
     */
    private JSONArray cachedRecords;
    /**
     * 缓存文件名
     */
    private String cacheFileName = "anr_info.cache";
    /**
     * anr文件路径
     */
    private String anrDirectory = "/data/anr/";
    /**
     * 最近一次上传时间的存储键
     */
    private String uploadTimeKey = "anr_upload_time";
    /**
     * 监听文件变化
     */
    private TraceObserver observer = null;

    private AnrMonitor() {
    }

    public static synchronized AnrMonitor getInstance() {
        return instance;
    }

    /**
     * Must run before anything else, because every later step reads context, appKey or reportTag.
     * Each call starts a new scan thread and replaces the observer field.
     */
    public void init(Context context, String appKey, String reportTag) {
        this.context = context;
        this.appKey = appKey;
        this.reportTag = reportTag;
        
        // Directory scan, parsing, cache file I/O and the upload decision all run off the caller's
        // thread, and nothing reports completion back to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //读取
                cachedRecords = loadRecords(context);
                //找到目录下所有 file，并解析文件，校验后加入列表
                List<AnrRecord> traceList = findTraceFiles();
                //根据 time 查找，如果存在则更新 path（如果是已经存在的文件则不需要），如果不存在则新建一条记录
                cachedRecords = mergeRecords(cachedRecords, traceList);
                //保存
                saveRecords(context, cachedRecords);
                //读取列表，取最上面一个进行上传
                boolean canUpload = cachedRecords != null && cachedRecords.length() > 0 && SwitchManager.getInstance().getConfig().anrSwitch && shouldUpload();
                // Upload needs a record, the remote anrSwitch, and no upload yet today.
                logDebug("canUpload:" + canUpload);
                // When upload is skipped, the merged list has still been saved and the observer
                // still starts.
                if (canUpload) {
                    uploadFirstRecord(cachedRecords);
                }
                //进行文件监控
                observer = new TraceObserver();
                // Started only after the merged list is saved, so trace files closed from now on
                // go through TraceObserver.handleTraceFile instead of mergeRecords.
                observer.startWatching();
            }
        }).start();
    }

    /**
     * Stops watching only if the observer already exists; it is assigned at the very end of init's
     * background thread.
     */
    public void stop() {
        if (observer != null) {
            observer.stopWatching();
        }
    }

    /**
     * 找到目录下的所有ANR文件
     */
    private List<AnrRecord> findTraceFiles() {
        // Returns an empty list when the directory is missing or listFiles gives null. A file that
        // throws while parsing is skipped, and only records whose processName equals
        // AiolosConfig.packageName are kept.
        List<AnrRecord> list = new ArrayList<>();
        File directory = new File(anrDirectory);
        if (!directory.exists()) {
            return list;
        }
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (TraceFileParser.isTraceFile(file)) {
                    try {
                        AnrRecord record = TraceFileParser.parseRecord(file);
                        if (record != null && TextUtils.equals(AiolosConfig.packageName, record.processName)) {
                            list.add(record);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }

    /**
     * 合并缓存列表和ANR列表
     *
     * @param cached  缓存列表
     * @param records ANR列表
     */
    private JSONArray mergeRecords(JSONArray cached, List<AnrRecord> records) {
        // The result has one entry per parsed trace file, in the order findTraceFiles returned
        // them. Cached entries whose trace file is no longer found are not carried over, and an
        // empty records list yields an empty array.
        JSONArray newRecords = new JSONArray();
        if (records.size() == 0) {
            return newRecords;
        }
        try {
            for (AnrRecord record : records) {
                JSONObject curRecord = null;
                //如果已经存在
                for (int i = 0, length = cached.length(); i < length; ++i) {
                    JSONObject cacheRecord = cached.getJSONObject(i);
                    //查找以前缓存的数据
                    if (TextUtils.equals(record.time,cacheRecord.getString("time"))) {
                        //状态为 0 时更新路径
                        if(cacheRecord.getInt("status") < 1){
                            // Only status 0 takes the fresh path, because at status 1 or 2 the
                            // path points to the zip rather than the raw trace.
                            cacheRecord.put("path", record.path);
                        }
                        curRecord = cacheRecord;
                        break;
                    }
                }
                //curRecord如果未赋值，则说明在缓存中不存在该条数据，需要将数据添加到记录中
                if (curRecord == null) {
                    // createRecord also records an event, so each ANR that is not yet in the cache
                    // is counted when it first appears.
                    curRecord = createRecord(record);
                }
                
                newRecords.put(curRecord);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return newRecords;
    }

    /**
     * 上传 cached 列表中的 0 号位元素
     *
     * @param cached 缓存数据
     */
    private void uploadFirstRecord(JSONArray cached) {

        // Only element 0 is considered. If it is already at status 2, nothing else in the list is
        // uploaded on this run.
        try {
            //取出列表的第一个数据
            JSONObject record = cached.getJSONObject(0);
            if(record == null) {
                return;
            }
            //查看 status 状态，如果 status > 1 则说明结束,不需要处理 直接 return
            int status = record.getInt("status");
            if (status > 1) {
                return;
            }
            //如果 status = 0，则压缩文件到对应的沙盒路径下，更新状态为 1,保存 cached
            if (status < 1) {
                // Zips the trace and switches the record to status 1. If zipping fails, the status
                // stays 0 and uploadRecord below returns without sending anything.
                moveRecordToCache(record);
            }

            //检查 path 路径是否为空，不为空则上传
            uploadRecord(record);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 压缩文件到沙盒目录，文件名含 uuid
     *
     * @param record 未压缩的记录
     */
    private void moveRecordToCache(JSONObject record) {
        // Changes the record object in place, and that object is also an element of cachedRecords,
        // so saving cachedRecords right after persists the new status and zip path.
        try {
            String srcPath = record.getString("path");
            // The zip goes into the anr subfolder of the app's private files dir.
            // deleteUploadedFiles later clears this same folder.
            String path = context.getFilesDir().getAbsolutePath() + "/anr/" + newZipName();
            try {
                ZipUtils.zipFile(srcPath, path);
                // Status and path change only after zipFile returns without an IOException.
                record.put("status", 1);
                record.put("path", path);
                //保存文件
                saveRecords(context, cachedRecords);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传数据
     *
     * @param record 记录
     */
    private void uploadRecord(JSONObject record) {
        // Records below status 1 have no zip yet and are not sent. Status 2 is filtered out
        // earlier by uploadFirstRecord, not here.
        int status;
        try {
            status = record.getInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (status < 1) {
            return;
        }
        // The multipart post and its callback run off the init thread. The outcome shows only
        // through recordEvent calls and the saved status.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = record.getString("path");
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    //获取文件路径
                    File file = new File(path);
                    // The zip file goes in the data part, alongside app_key and app_version.
                    Map<String, Object> params = new HashMap<>();
                    params.put("data", file);
                    params.put("app_key", appKey);
                    params.put("app_version", AiolosConfig.appVersion);
                    reportStatus("开始");
                    HttpManager.getInstance().postMultipart("https://upload.example/", params, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            logDebug("uploadZipFile fail");
                            reportUploadFailure(e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // A non-2xx response or a missing body takes the else branch, which
                            // closes the response and reports the HTTP code as text; for example,
                            // 500 becomes "500".
                            if (response.isSuccessful() && response.body() != null) {
                                String result = "";
                                result = response.body().string();
                                logDebug("onResponse:" + result);
                                try {
                                    JSONObject object = new JSONObject(result);
                                    String status = object.getString("status");
                                    // Only a JSON body whose status string is "1" counts as
                                    // accepted. Any other value is passed to reportUploadFailure
                                    // as the error text, and getString throws if status is absent.
                                    if ("1".equals(status)) {
                                        //清空已经上传的文件
                                        deleteUploadedFiles(context.getFilesDir().getAbsolutePath() + "/anr/");
                                        // Locks on the monitor because TraceObserver shifts
                                        // cachedRecords under the same lock.
                                        synchronized (AnrMonitor.this) {
                                            record.put("status", 2);
                                            saveRecords(context, cachedRecords);
                                        }
                                        // Stored only on success, so after a failed upload
                                        // shouldUpload stays true and the next init may try again
                                        // on the same day.
                                        markUploadedToday();
                                        reportStatus("成功");
                                    } else {
                                        reportUploadFailure(status);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    reportUploadFailure(e.getMessage());
                                }
                            } else {
                                int code = response.code();
                                response.close();
                                reportUploadFailure(""+code);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 加载上传记录
     *
     * @param context 上下文
     */
    private JSONArray loadRecords(Context context) {
        // Never returns null: a missing, unreadable, empty or malformed cache all give an empty
        // array.
        String result = "";
        try {
            result = FileText.readText(FileUtil.getFile(context, cacheFileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONArray jsonArray = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                jsonArray = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return jsonArray == null ? new JSONArray() : jsonArray;
    }

    /**
     * 保存信息
     *
     * @param context 上下文
     */
    private void saveRecords(Context context, JSONArray records) {
        // Writes the whole array as one JSON string. Errors are printed and otherwise ignored, so
        // the in-memory list can differ from the file.
        try {
            FileUtil.writeText(FileUtil.getFile(context, cacheFileName), records.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除已经上传的文件
     */
    private void deleteUploadedFiles(String path) {
        // Deletes only the direct children of the folder, and ignores each delete's result.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        for (File cachZipFile : files) {
            cachZipFile.delete();
        }
    }

    /**
     * 新的文件名：
     * 时间_tag_包名_版本号_UUID.zip
     */
    private String newZipName() {
        // Seconds since the epoch, then tag, package, version name and a random UUID, so two zips
        // made in the same second still get distinct names.
        return System.currentTimeMillis() / 1000 + "_" + reportTag + "_" + AiolosConfig.packageName + "_" + AiolosConfig.versionName + "_" + UUID.randomUUID() + ".zip";
    }

    /**
     * 一天只能上传一次
     */
    private boolean shouldUpload() {
        // A missing preference gives 0, so the first check is allowed. Once markUploadedToday
        // stores the current index, todayIndex > lastIndex stays false until the next UTC day.
        long lastIndex = PreferenceUtils.getLong(context, uploadTimeKey, 0L);
        long todayIndex = todayIndex();
        return todayIndex > lastIndex;
    }

    /**
     * 保存上传时间
     */
    private void markUploadedToday() {
        long todayIndex = todayIndex();
        PreferenceUtils.putLong(context, uploadTimeKey, todayIndex);
    }

    /**
     * 获取当前天索引
     */
    private long todayIndex() {
        // Counts whole days since the epoch in UTC. 1000*60*60*24 is 86,400,000 ms, so a clock
        // value of 172,900,000 ms gives index 2.
        long currentTime = System.currentTimeMillis();
        return currentTime / (1000 * 60 * 60 * 24);
    }

    /**
     * 创建ANR记录
     *
     * @param record ANR记录
     */
    private JSONObject createRecord(AnrRecord record) throws JSONException {
        // Each call records one ANR event, once per record newly created by mergeRecords or
        // handleTraceFile.
        logDebug("new anr happen");
        // 生成ANR文件信息记录
        JSONObject newRecord = new JSONObject();
        newRecord.put("status", 0);
        newRecord.put("path", record.path);
        newRecord.put("time", record.time);
        Aiolos.getInstance().recordEvent("8B0C30FD-A82A-79BF-6692-AABCF50B9C1D", "java","anr");
        return newRecord;
    }

    /**
     * Sends the given upload stage label as an event through Aiolos.
     */
    private void reportStatus(String status) {
        Aiolos.getInstance().recordEvent("E74C8CE9-433E-5802-82DA-43316944FA22", status);
    }

    private void reportUploadFailure(String errordesc) {
        // A failure records the generic failure status first, then the error text under a separate
        // event id.
        reportStatus("失败");
        Aiolos.getInstance().recordEvent("F85C255D-69F7-9149-4271-F019D0542502", errordesc);
    }

    private void logDebug(String info) {
        // Logs at error level, and only when Aiolos reports debug mode.
        if (Aiolos.getInstance().isDebug()) {
            Log.e("com.example.aiolos", "【aiolos-sdk】anr " + info);
        }
    }

    /**
     * 用于监听ANR文件目录，监听到新的ANR文件写入后，将其记录到缓存
     */
    private class TraceObserver extends FileObserver {

        /**
         * idle and busy are the only two values that state takes.
         */
        private int idle = 0;
        private int busy = 1;
        //防止同一时间处理2个文件，出现竞争
        private AtomicInteger state = new AtomicInteger(idle);

        /**
         * Watches only CLOSE_WRITE, so a trace is handled once its writer closes it rather than on
         * each partial write.
         */
        TraceObserver() {
            //创建Observer时必须指定目录，这里来监听ANR文件目录
            super(anrDirectory, FileObserver.CLOSE_WRITE);
        }

        /**
         * 文件目录变化回调
         *
         * @param event event
         * @param path  文件路径
         */
        @Override
        public void onEvent(int event, String path) {
            logDebug("catch:" + path);
            // state goes back to idle only after handleTraceFile returns, and handleTraceFile
            // catches Exception itself.
            synchronized (this) {
                if(state.get() == idle) {
                    state.set(busy);
                }else {
                    return;
                }
                // FileObserver gives the name relative to the watched directory, and anrDirectory
                // already ends in a slash.
                handleTraceFile(anrDirectory + path);
                state.set(idle);
            }
        }

        /**
         * 处理路径对应的文件
         *
         * @param path 文件路径
         */
        private void handleTraceFile(String path) {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (TraceFileParser.isTraceFile(file)) {
                //解析文件
                try {
                    AnrRecord record = TraceFileParser.parseRecord(file);
                    // A file missing its header or its Cmd line parses to null and is ignored.
                    if (record != null) {
                        logDebug("catch data:" + record.time);
                        //如果不是当前应用数据则跳过
                        if (!TextUtils.equals(record.processName, AiolosConfig.packageName)) {
                            return;
                        }
                        //如果是列表中的第一条数据也跳过
                        if (cachedRecords.length() > 0 && TextUtils.equals(cachedRecords.getJSONObject(0).getString("time"), record.time)) {
                            return;
                        }

                        // Built before the lock is taken, since the new object is not shared yet;
                        // only the shift and the save need the monitor.
                        JSONObject curRecord = createRecord(record);
                        
                        // New records enter at status 0 and are not uploaded from here, because
                        // uploadFirstRecord runs only from init.
                        synchronized (AnrMonitor.this) {
                            // On JSONArray, put(0, ...) replaces element 0, so the records are
                            // first moved up one place and the new one goes in front.
                            for (int i = cachedRecords.length(); i > 0; i--) {
                                cachedRecords.put(i, cachedRecords.get(i - 1));
                            }
                            cachedRecords.put(0, curRecord);
                            //把解析结果存到缓存
                            saveRecords(context, cachedRecords);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
