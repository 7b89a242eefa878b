package com.jalnoren.aiolos.track;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.business.traceappbroadcast.SourceAppBroadcastReceiver;
import com.jalnoren.aiolos.business.traceappbroadcast.TargetAppBroadcastReceiver;
import com.jalnoren.aiolos.data.AppTraceRecord;
import com.jalnoren.aiolos.data.TraceParams;
import com.jalnoren.aiolos.util.FileUtil;
import com.jalnoren.aiolos.util.PreferenceUtils;
import com.jalnoren.aiolos.util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that records cross-app launch traces in memory and appends them to a file in the app's
 * files directory, one JSON array per line. It also exchanges the trace fields with other apps
 * through two broadcast actions.
 */
public class AppTraceManager {

    private Context context;
    private BroadcastReceiver sourceReceiver;//接受始启应用广播者
    private BroadcastReceiver targetReceiver;//接受目标应用广播者
    private File cacheFile;//缓存的日志文件

    private String packageName;
    private String cacheFileName = "broadcastreceivermark.cache";
    private String markedByBroadcastKey = "brl_markedByBroadcast";
    private String firstStartupTimeKey = "brl_appFirstStartupTime";

    private String appKey;
    private ArrayList<AppTraceRecord> records = new ArrayList<AppTraceRecord>();
    private int pendingCount;//待提交条数
    private static final AppTraceManager INSTANCE = new AppTraceManager();

    private AppTraceManager() {
    }

    public static synchronized AppTraceManager getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化应用追溯SDK：
     * 1、注册目标应用广播者；
     * 2、注册始动应用广播者；
     * 3、发送始动应用广播；
     * 4、检查、创建缓存文件；
     */
    public void init(Context context, String packageName, String appKey) {
        // The context must be set before the receivers are registered, because every register and
        // unregister call does nothing while the context is null.
        this.context = context;
        this.packageName = packageName;
        this.appKey = appKey;
        //注册目标应用广播者
        registerTargetReceiver();
        //注册始动应用广播者
        registerSourceReceiver();
        //发送始动应用广播
        sendSourceBroadcast();
        // If creating the file fails, the exception is only logged. The file reference stays set
        // but canWrite() then returns false, so later flushes skip the write.
        try {
            //检查、创建缓存文件
            ensureCacheFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void flushRecords(){
        try{
            flushToFile();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Registering twice is harmless because each register call checks whether its receiver field
     * is null. Calling resume() right after init() adds nothing.
     */
    public void resume(){
        try{
            registerTargetReceiver();
            registerSourceReceiver();
            flushToFile();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The unregister calls null their receiver fields, so the next resume() registers fresh
     * receivers.
     */
    public void pause(){
        try{
            unregisterSourceReceiver();
            unregisterTargetReceiver();
            flushToFile();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void onStart(){
    }

    public void onStop(){
    }

    /**
     * 创建缓存日志文件
     * 不存在时，则创建日志文件
     *
     * @throws IOException
     */
    private void ensureCacheFile() throws IOException {
        // Resolves the file only once per process. A file that already exists keeps its content,
        // so lines from earlier runs stay until commitCount() clears them.
        if (cacheFile == null) {
            File dir = context.getFilesDir();
            cacheFile = new File(dir, cacheFileName);
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
        }
    }

    /**
     * 缓存应用启动时间戳
     */
    public void saveStartupTime(Context context) {
        PreferenceUtils.putLong(context, firstStartupTimeKey, TimeUtils.currentTimeSeconds());
    }

    /**
     * 获取当前应用缓存的启动时间戳
     */
    private long getStartupTime() {
        return PreferenceUtils.getLong(context, firstStartupTimeKey, 0L);
    }

    /**
     * The flag is set in markTarget() and never reset here. Once it is set, init() stops sending
     * the source broadcast on later launches.
     */
    private boolean isNotMarked() {
        return !PreferenceUtils.getBoolean(context, markedByBroadcastKey, false);
    }

    /**
     * 新增日志记录(sourceApp)
     */
    public synchronized void addRecord(String trackId, String subPosition, String targetPackageName) {
        try {
            String sourceAppPackageName = AiolosConfig.packageName;
            String sourceAppVersion = AiolosConfig.appVersion;
            String clickTime = TimeUtils.currentTimeSeconds() + "";
            AppTraceRecord recordModel = new AppTraceRecord();
            recordModel.setType("1");
            recordModel.setSourcePackageName(sourceAppPackageName);//来源应用包名
            recordModel.setTargetPackageName(targetPackageName);
            recordModel.setSourceVersion(sourceAppVersion);//来源应用版本号
            recordModel.setTargetVersion("");
            recordModel.setTrackId(trackId);
            recordModel.setSubPosition(subPosition);
            recordModel.setActType("");
            recordModel.setClickTime(clickTime);
            recordModel.setTargetStartupTime("");
            recordModel.setCs("");
            records.add(recordModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 新增日志记录(targetApp)
     */
    public synchronized void addRecordWithExtras(String trackId, String subPosition, Map<String, String> trackParams) {
        try {
            if (null != trackParams && trackParams.size() > 0) {
                String sourceAppPackageName = AiolosConfig.packageName;
                String sourceAppVersion = AiolosConfig.appVersion;
                String targetPackageName = "";
                String actType = "";
                String clickTime = TimeUtils.currentTimeSeconds() + "";
                String cs = "";
                for (Map.Entry<String, String> entry : trackParams.entrySet()) {
                    String key = entry.getKey();
                    if ("tcs".equals(key)) {
                        cs = entry.getValue();
                    } else {
                        targetPackageName = entry.getKey();
                        actType = entry.getValue();
                    }
                }
                AppTraceRecord recordModel = new AppTraceRecord();
                recordModel.setType("1");
                recordModel.setSourcePackageName(sourceAppPackageName);//来源应用包名
                recordModel.setTargetPackageName(targetPackageName);
                recordModel.setSourceVersion(sourceAppVersion);//来源应用版本号
                recordModel.setTargetVersion("");
                recordModel.setTrackId(trackId);
                recordModel.setSubPosition(subPosition);
                recordModel.setActType(actType);
                recordModel.setClickTime(clickTime);
                recordModel.setTargetStartupTime("");
                recordModel.setCs(cs);
                records.add(recordModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 标记始动应用广播接受时的日志信息
     */
    public void markTarget(Map<String, String> extras, Context context) {
        try {
            if (null != context) {
                PreferenceUtils.putBoolean(context, markedByBroadcastKey, true);
            }
            if (extras != null && extras.size() > 0) {
                AppTraceRecord recordModel = new AppTraceRecord();
                recordModel.setType("2");
                for (Map.Entry<String, String> entry : extras.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    PreferenceUtils.putString(context, key, value);
                    switch (key) {
                        case "EXTRA_TARGET_APP_PACKAGENAME":
                            //目标应用包名（targetApp-packageName）
                            recordModel.setTargetPackageName(value);
                            break;
                        case "EXTRA_TARGET_APP_VERSION":
                            //目标应用版本号（targetApp-version）
                            recordModel.setTargetVersion(value);
                            break;
                        case "EXTRA_TARGET_APP_ACTIVITY_TIME":
                            //目标应用启动时间戳（targetApp-startupTime）
                            recordModel.setTargetStartupTime(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_ID":
                            //埋点id
                            recordModel.setTrackId(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_SUB_POSITION":
                            //次级标记字段
                            recordModel.setSubPosition(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_CS":
                            //CS
                            recordModel.setCs(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE":
                            //点击目标应用的方式
                            recordModel.setActType(value);
                            break;
                        case "EXTRA_SOURCE_APP_TRACK_CLICK_TIME":
                            //点击时间
                            recordModel.setClickTime(value);
                            break;
                        case "EXTRA_SOURCE_APP_PACKAGENAME":
                            //来源应用包名（sourceApp-packageName）
                            recordModel.setSourcePackageName(value);
                            break;
                        case "EXTRA_SOURCE_APP_VERSION":
                            //源应用版本号（sourceApp-version）
                            recordModel.setSourceVersion(value);
                            break;
                    }
                }
                records.add(recordModel);
                // 标记目标应用后立即写入缓存文件
                flushToFile();
                if (Aiolos.getInstance().isDebug()) {
                    Log.e("com.ralbetec.jalnoren", "【jalnoren-aiolos】-bbb-targetapp[" + AiolosConfig.packageName + "] is marked by sourceapp[" + PreferenceUtils.getString(context, "EXTRA_SOURCE_APP_PACKAGENAME", "") + "]");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 目标应用获取始动应用传递的参数
     * 缓存中无埋点id时，返回null
     */
    public Map<String, String> getSourceTrackParams() {
        // The track id decides whether the other values are returned. If no id was ever stored,
        // the result is null rather than an empty map.
        String convertFlag = PreferenceUtils.getString(context, "EXTRA_SOURCE_APP_TRACK_ID", "");
        if (!"".equals(convertFlag)) {
            String tsp = PreferenceUtils.getString(context, "EXTRA_SOURCE_APP_TRACK_SUB_POSITION", "");
            String cs = PreferenceUtils.getString(context, "EXTRA_SOURCE_APP_TRACK_CS", "");
            String tt = PreferenceUtils.getString(context, "EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE", "");
            String at = PreferenceUtils.getString(context, "EXTRA_TARGET_APP_ACTIVITY_TIME", "");
            String ct = PreferenceUtils.getString(context, "EXTRA_SOURCE_APP_TRACK_CLICK_TIME", "");
            String sg = PreferenceUtils.getString(context, "EXTRA_SOURCE_APP_PACKAGENAME", "");
            String sv = PreferenceUtils.getString(context, "EXTRA_SOURCE_APP_VERSION", "");
            Map<String, String> m = new HashMap<>();
            m.put("mak", "1");
            m.put("mid", convertFlag);
            m.put("msp", tsp);
            m.put("mcs", cs);
            m.put("map", tt);
            m.put("mat", at);
            m.put("msc", ct);
            m.put("msg", sg);
            m.put("msv", sv);
            return m;
        } else {
            return null;
        }
    }

    /**
     * 发送始动应用广播
     */
    private void sendSourceBroadcast() {
        // Sent only until this app has been marked. The startup time is 0 if saveStartupTime() was
        // never called.
        if (isNotMarked()) {
            long startupTime = getStartupTime();
            Intent intent = new Intent();
            intent.setAction("com.jalnoren.aiolos.action.sourceapp");
            intent.putExtra("EXTRA_TARGET_APP_PACKAGENAME", AiolosConfig.packageName);
            intent.putExtra("EXTRA_TARGET_APP_VERSION", AiolosConfig.appVersion);
            intent.putExtra("EXTRA_TARGET_APP_ACTIVITY_TIME", startupTime + "");
            // No package is set, so every app that registered this action can receive it,
            // including this one.
            context.sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * 发送目标应用广播
     */
    public void sendTargetBroadcast(final TraceParams params, final Context context) {
        if (null != params) {
            String trackId = params.getTrackId();
            String subPosition = params.getSubPosition();
            String cs = params.getCs();
            String targetPackageName = params.getTargetPackageName();
            String actType = params.getActType();
            String targetVersion = params.getTargetVersion();
            String clickTime = params.getClickTime();
            Intent intent = new Intent();
            intent.setAction("com.jalnoren.aiolos.action.targetapp");
            intent.putExtra("EXTRA_TARGET_APP_PACKAGENAME", targetPackageName);
            intent.putExtra("EXTRA_TARGET_APP_VERSION", targetVersion);
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_ID", trackId);
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_SUB_POSITION", subPosition);
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_CS", cs);
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_TARGET_APP_ACT_TYPE", actType);
            intent.putExtra("EXTRA_SOURCE_APP_TRACK_CLICK_TIME", clickTime);
            intent.putExtra("EXTRA_SOURCE_APP_PACKAGENAME", AiolosConfig.packageName);//来源应用包名
            intent.putExtra("EXTRA_SOURCE_APP_VERSION", AiolosConfig.appVersion);//来源应用版本号
            // Only the target package receives this. Its receiver hands the extras to markTarget()
            // under the same EXTRA_ keys.
            intent.setPackage(targetPackageName);//只发给目标应用
            context.sendOrderedBroadcast(intent, null);//有序广播
        }
    }

    /**
     * 注册始动应用广播者
     */
    private void registerSourceReceiver() {
        if (context != null && sourceReceiver == null) {
            sourceReceiver = new SourceAppBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.jalnoren.aiolos.action.sourceapp");
            // The flag overload of registerReceiver exists from API 33. RECEIVER_EXPORTED lets
            // broadcasts from other apps reach this receiver, and the exchange between apps
            // depends on that.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(sourceReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(sourceReceiver, intentFilter);
            }
        }
    }

    /**
     * 注销始动应用广播者
     */
    private void unregisterSourceReceiver() {
        if (context != null && sourceReceiver != null) {
            context.unregisterReceiver(sourceReceiver);
            sourceReceiver = null;
        }
    }

    /**
     * 注册目标应用广播者
     */
    private void registerTargetReceiver() {
        if (context != null && targetReceiver == null) {
            targetReceiver = new TargetAppBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.jalnoren.aiolos.action.targetapp");
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(targetReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(targetReceiver, intentFilter);
            }
        }
    }

    /**
     * 注销目标应用广播者
     */
    private void unregisterTargetReceiver() {
        if (context != null && targetReceiver != null) {
            context.unregisterReceiver(targetReceiver);
            targetReceiver = null;
        }
    }

    /**
     * 将数据写入本地日志文件
     */
    private void flushToFile() {
        try {
            // Every flush appends all buffered records as one JSON array on a single line.
            // Example: three records become one line holding an array of three objects.
            if (records != null && records.size() > 0) {
                JSONArray dataArray = new JSONArray();
                for (AppTraceRecord info : records) {
                    JSONObject item = new JSONObject();
                    item.put("utp", info.getType());
                    item.put("uso", info.getSourcePackageName());
                    item.put("uto", info.getTargetPackageName());
                    item.put("usv", info.getSourceVersion());
                    item.put("utv", info.getTargetVersion());
                    item.put("ur1", info.getTrackId());
                    item.put("ur2", info.getSubPosition());
                    item.put("uic", info.getActType());
                    item.put("uct", info.getClickTime());
                    item.put("uit", info.getTargetStartupTime());
                    item.put("ucs", info.getCs());
                    dataArray.put(item);
                }
                if (cacheFile != null && cacheFile.canWrite()) {
                    FileUtil.appendLine(cacheFile, dataArray.toString(), true);
                }
                // 清空已写入的记录
                records.clear();
            }
        } catch (Exception e) {
            // Checked exceptions such as JSONException are passed to the caller without being
            // declared or wrapped.
            throw rethrow(e);
        }
    }

    /**
     * 读取本地日志文件
     */
    public JSONArray readCachedRecords() {
        try {
            JSONArray array = new JSONArray();
            ArrayList<String> lines = FileUtil.readLines(cacheFile);
            if (lines != null && lines.size() > 0) {
                // Incremented once per non-empty read, not once per record. It only serves as the
                // signal for commitCount().
                pendingCount++;
                for (int line = 0; line < lines.size(); line++) {
                    JSONArray subArray = new JSONArray(lines.get(line));
                    for (int m = 0; m < subArray.length(); m++) {
                        array.put(subArray.getJSONObject(m));
                    }
                }
            }
            return array;
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * 提交、删除文件
     */
    public void commitCount() {
        if (pendingCount > 0) {
            FileUtil.clearFile(cacheFile);
            pendingCount = 0;
        }
    }

    /**
     * 不声明受检异常而直接抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
