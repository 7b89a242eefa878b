/*
 * Tracks app sessions and uploads cached analytics from one shared instance. startSession,
 * pauseSession, endSession and onExit share the session id, the start and pause times and a stored
 * running use total. A start that follows a long enough pause begins a new session with a fresh
 * id. Each stop reports the elapsed time as a session event and notifies the registered listeners.
 * upload builds one JSON object from the cached events, app and device info, user fields, tags and
 * push tokens, encrypts and compresses it, and posts it; only a reply whose status is "1" clears
 * the caches it came from. init or attach must run first, because every preference read needs the
 * stored context.
 */
package com.jalnoren.aiolos.track;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.aiolos.Aiolos;
import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.CrashManager;
import com.jalnoren.aiolos.DebugConfig;
import com.jalnoren.aiolos.crypto.CipherHelper;
import com.jalnoren.aiolos.data.AppInfo;
import com.jalnoren.aiolos.data.DeviceInfo;
import com.jalnoren.aiolos.data.EventRecord;
import com.jalnoren.aiolos.data.ReportBean;
import com.jalnoren.aiolos.interfaces.IGetAppLastUseDurationListener;
import com.jalnoren.aiolos.interfaces.IOnExitListener;
import com.jalnoren.aiolos.interfaces.ISessionListener;
import com.jalnoren.aiolos.network.HttpManager;
import com.jalnoren.aiolos.report.EventReporter;
import com.jalnoren.aiolos.util.GzipUtil;
import com.jalnoren.aiolos.util.NetworkUtil;
import com.jalnoren.aiolos.util.PreferenceUtils;
import com.jalnoren.aiolos.util.SecretHolder;
import com.jalnoren.aiolos.util.TimeUtils;
import com.jalnoren.aiolos.util.UsageTracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Session & 上传统一管理
 */
public class UploadManager {

    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static final UploadManager instance = new UploadManager();

    private String sendTimeKey = "eventlogic_sendtime";

    /**
     * Stored by onExit and called either by exitHandler or by the upload callback once an exit
     * upload finishes.
     */
    private IOnExitListener exitListener;


    private Context context;
    private String appKey;
    private String channel;
    private IGetAppLastUseDurationListener durationListener;
    private String lastUseDurationKey = "aiolos_last_use_duration";
    /**
     * Created by startSession and filled, reported and set back to null by each stop, so a second
     * stop with no start in between reports nothing.
     */
    private Session session;
    private long now;
    private long sessionStartTime;
    /**
     * "0" means no session id exists: generateUid replaces only this value, and a long enough
     * pause sets it back to "0".
     */
    private String uid = "0";
    /**
     * True from init until the end of the first startSession, and set again whenever a pause
     * outlasts the interval.
     */
    private boolean newSession;
    /**
     * Zero means no pause is pending, and startSession then skips the gap check entirely.
     */
    private long pauseTime;
    /**
     * Holds the gap between the last pause and the start that followed it, not the length of a
     * session.
     */
    private long sessionDuration;
    /**
     * Keyed by the listener's class name, so at most one listener of each class is kept.
     */
    private Map<String, ISessionListener> listeners = new HashMap<String, ISessionListener>();

    /**
     * Built with the Handler(Callback) constructor, so it is bound to the Looper of the thread
     * that creates the singleton; any message it receives calls the stored exit listener.
     */
    private Handler exitHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (exitListener != null) {
                exitListener.onExit();
            }
            return false;
        }
    });
    /**
     * Set only by attach; markFirstUse writes its flag only while this is true.
     */
    private boolean firstUseFlag;

    /**
     * Preference keys for the user fields sent in each payload; tagKey and tokenKey hold JSON
     * arrays of further preference keys rather than the values themselves.
     */
    private String yearKey = "base_u_y";
    private String monthKey = "base_u_m";
    private String bsxKey = "base_u_s";
    private String bagKey = "base_u_g";
    private String tagKey = "base_u_t";
    private String tokenKey = "base_u_token";
    private String tenKey = "base_u_n";
    private String uctKey = "base_u_c";

    public static synchronized UploadManager getInstance() {
        return instance;
    }

    private UploadManager() {
    }

    /**
     * Creates the first session id right away, so the first startSession finds uid already set and
     * keeps it instead of creating another.
     */
    public void init(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        this.newSession = true;
        generateUid();
    }

    /**
     * After a pause, the time since pauseTime decides whether a new session begins. Example:
     * paused at 1000 and resumed at 1040 gives sessionDuration 40, which exceeds 30 for most user
     * types and starts a new session, but stays under 1800 for user type "3" and continues the old
     * one.
     */
    public void startSession() {
        now = TimeUtils.currentTimeSeconds();
        if (pauseTime != 0) {
            sessionStartTime = now;
            sessionDuration = sessionStartTime - pauseTime;
            pauseTime = 0;
            long interval = 1800;
            if ("3".equals(AiolosConfig.userType)) {
                interval = 1800;
            } else {
                interval = 30;
            }
            if (sessionDuration > interval) {
                uid = "0";
                newSession = true;
                UsageTracker.cachedDays = -1;
            }

        }

        // A new session records its start event, flushes the event cache, and hands over the use
        // time accumulated since the last handover.
        if (newSession) {
            generateUid();

            Aiolos.getInstance().recordEvent("app-83453d9998a24a0f821b456ecb907b78");

            // An exception from flushEvents is printed and does not stop the session from
            // starting.
            try {
                EventCache.getInstance().flushEvents();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The stored total is reset to 0 whenever it is positive, even when no duration
            // listener is set, so that time is then lost.
            long todayUseDuration = PreferenceUtils.getLong(context, lastUseDurationKey, 0L);
            if (todayUseDuration > 0 && durationListener != null) {
                durationListener.receive(todayUseDuration);
            }
            if (todayUseDuration > 0) {
                PreferenceUtils.putLong(context, lastUseDurationKey, 0L);
            }
        }

        // Only the first start sets this here; later starts that follow no recorded pause keep the
        // earlier start time.
        if (sessionStartTime == 0L) {
            sessionStartTime = now;
        }

        if (session == null) {
            session = new Session();
        }

        // Listeners hear of the start only when UsageTracker.isFirstOpen returns true; an
        // exception from a listener reaches the caller.
        if (UsageTracker.isFirstOpen(context)) {
            notifyListenersSession(sessionDuration);
        }
        // Cleared only after the listener call, so onSessionStart still sees whether this start
        // began a new session.
        newSession = false;
    }


    /**
     * This runs only when uid is "0", so calling it again never replaces a live session id. The
     * new id is also published to AiolosConfig.uid, which the tag and token entries read as "eud",
     * and to AiolosConfig.userId, which the event records read as "eud".
     */
    private void generateUid() {
        if (!TextUtils.equals("0", uid)) {
            return;
        }
        uid = UUID.randomUUID() + "";
        AiolosConfig.uid = uid;
        AiolosConfig.userId = uid;
    }

    /**
     * Records the session only when UsageTracker.isActive returns false; otherwise pauseTime stays
     * 0 and the next startSession does no gap check.
     */
    public void endSession() {
        pauseTime = 0L;
        if (!UsageTracker.isActive(context)) {
            try {
                pauseTime = TimeUtils.currentTimeSeconds();

                // Example: started at 1000 and stopped at 1300 gives 300, which is added to the
                // stored total that the next new session hands to the duration listener.
                long duration = pauseTime - sessionStartTime;

                notifyListenersUse(duration);

                long sumUseDuration = PreferenceUtils.getLong(context, lastUseDurationKey, 0L);
                sumUseDuration += duration;
                PreferenceUtils.putLong(context, lastUseDurationKey, sumUseDuration);

                if (session != null) {
                    session.setStartTime(sessionStartTime);
                    session.setSessionId(uid);
                    session.setEventId("app-234e475b42244c488f7b7c6c6a16dc6c");
                    session.setDuration(duration);
                    markFirstUse(duration);
                    session.setUploaded(true);
                    reportSession();
                    session = null;
                }

                // Runs after the session record has been cached, so that record is part of this
                // upload.
                upload(2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same recording as endSession, but without the isActive check and without an upload,
     * and it notifies pause listeners instead of use listeners. pauseTime stays set for the next
     * start's gap check.
     */
    public void pauseSession() {
        pauseTime = TimeUtils.currentTimeSeconds();
        long duration = pauseTime - sessionStartTime;

        notifyListenersPause(duration);

        long sumUseDuration = PreferenceUtils.getLong(context, lastUseDurationKey, 0L);
        sumUseDuration += duration;
        PreferenceUtils.putLong(context, lastUseDurationKey, sumUseDuration);

        if (session != null) {
            session.setStartTime(sessionStartTime);
            session.setSessionId(uid);
            session.setEventId("app-234e475b42244c488f7b7c6c6a16dc6c");
            session.setDuration(duration);
            markFirstUse(duration);
            session.setUploaded(true);
            reportSession();
            session = null;
        }
    }


    /**
     * Records the session like pauseSession and then either uploads or exits at once. Any
     * exception is printed, and the exit listener may then never be called.
     */
    public void onExit(IOnExitListener exitListener) {
        try {
            pauseTime = TimeUtils.currentTimeSeconds();
            long duration = pauseTime - sessionStartTime;

            notifyListenersPause(duration);

            long sumUseDuration = PreferenceUtils.getLong(context, lastUseDurationKey, 0L);
            sumUseDuration += duration;
            PreferenceUtils.putLong(context, lastUseDurationKey, sumUseDuration);

            if (session != null) {
                session.setStartTime(sessionStartTime);
                session.setSessionId(uid);
                session.setEventId("app-234e475b42244c488f7b7c6c6a16dc6c");
                session.setDuration(duration);
                markFirstUse(duration);
                session.setUploaded(true);
                reportSession();
                session = null;
            }

            // Stored before uploading so that exitHandler and the upload callback can reach it
            // later.
            this.exitListener = exitListener;
            // Without a network or a device id nothing can be sent, so the listener is called
            // immediately.
            if (NetworkUtil.isNetworkAvailable(context) && DeviceIdManager.getInstance().hasDeviceId()) {
                upload(3);
            } else {
                if (this.exitListener != null) {
                    this.exitListener.onExit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each notify method calls every registered listener; an exception from one propagates to the
     * caller and skips the rest.
     */
    public void notifyListenersSession(long sessionDuration) {
        if (listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, ISessionListener> entry : listeners.entrySet()) {
                entry.getValue().onSessionStart(newSession, sessionDuration, uid);
            }
        }
    }


    public void notifyListenersUse(long useDuration) {
        if (listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, ISessionListener> entry : listeners.entrySet()) {
                entry.getValue().onSessionUse(newSession, useDuration);
            }
        }
    }

    private void notifyListenersPause(long useDuration) {
        if (listeners != null && listeners.size() > 0) {
            for (Map.Entry<String, ISessionListener> entry : listeners.entrySet()) {
                entry.getValue().onSessionPause(useDuration);
            }
        }
    }

    public void setDurationListener(IGetAppLastUseDurationListener listener) {
        this.durationListener = listener;
    }


    /**
     * A listener whose class is already registered replaces the earlier one; a null listener
     * throws when its class is read.
     */
    public void addListener(ISessionListener listener) {
        String key = listener.getClass().getName();
        listeners.put(key, listener);
    }

    /**
     * A plain holder filled just before reportSession; the uploaded flag only gates whether
     * reportSession writes the record.
     */
    class Session {
        private long sessionStartTime;
        private String eventId;
        private String sessionId;
        private long sessionDuration;
        private boolean uploaded;

        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public long getStartTime() {
            return sessionStartTime;
        }

        public void setStartTime(long sessionStartTime) {
            this.sessionStartTime = sessionStartTime;
        }

        public long getDuration() {
            return sessionDuration;
        }

        public void setDuration(long duration) {
            this.sessionDuration = duration;
        }

        public boolean isUploaded() {
            return uploaded;
        }

        public void setUploaded(boolean uploaded) {
            this.uploaded = uploaded;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

    }

    /**
     * The session is reported as an event record of type "10": the session id goes in as the user
     * id, with the start time and the duration.
     */
    private void reportSession() {
        if (session != null && session.isUploaded()) {
            EventRecord record = new EventRecord();
            record.setEventId(session.getEventId());
            record.setTime(session.getStartTime() + "");
            record.setUserId(session.getSessionId());
            record.setDuration(session.getDuration() + "");
            record.setType("10");
            record.setAppVersion(AiolosConfig.channel);
            EventCache.getInstance().addEventRecord(record);

            // An exception from flushEvents is printed and the stop continues.
            try {
                EventCache.getInstance().flushEvents();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Replaces the stored context and turns on the check that writes the first-use flag.
     */
    public void attach(Context context) {
        this.context = context;
        firstUseFlag = true;
    }

    /**
     * Example: a duration of 11 writes "1" under tenKey and 10 does not. Nothing in this class
     * clears the value.
     */
    private void markFirstUse(long duration) {
        if (firstUseFlag && duration > 10) {
            PreferenceUtils.putString(context, tenKey, "1");
        }
    }

    public void reset() {

    }

    // key: 2 结束session, 3 退出应用, 4 交给默认的异常处理器
    public void upload(int key) {
        // With no network the call returns at once; with no device id nothing is sent. Exceptions
        // are printed, not thrown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }
        try {
            if (DeviceIdManager.getInstance().hasDeviceId()) {

                EventReporter.reportStatus("开始");

                doUpload(key);
                // Posted only after doUpload returns normally, even when it sent nothing because
                // the cache was empty. The exit listener is then called 3000 ms later, and
                // possibly again by the upload callback.
                if (key == 3) {
                    if (exitHandler != null) {
                        exitHandler.sendMessageDelayed(new Message(), 3000);//3秒内没有返回，直接退出
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is posted when the event cache is empty, so the callback below never runs in that
     * case.
     */
    private void doUpload(final int key) {
        List<String> events = EventCache.getInstance().getEventList();
        if (events == null || events.size() == 0) {
            return;
        }

        AppInfo appInfo = BasicInfoCache.getInstance().buildAppInfo();
        DeviceInfo deviceInfo = DeviceInfoProvider.getInstance().buildDeviceInfo();

        ReportBean bean = new ReportBean();
        bean.setAppInfo(appInfo);
        bean.setDeviceInfo(deviceInfo);
        bean.setEvents(events);

        // The whole report becomes a single encoded string sent as the form field "data".
        String encryptData = encryptPayload(bean);

        Map<String, String> params = new HashMap<>();
        params.put("data", encryptData);
        String uploadUrl = "https://analytics.example/index.php/Api/Log/revice";

        HttpManager.getInstance().postForm(uploadUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                // Code 1004 marks a request that failed without a reply; for exit and crash
                // uploads the waiting party is still released.
                EventReporter.reportFailure("1004", e.getMessage());

                if (key == 3) {
                    if (exitListener != null) {
                        exitListener.onExit();
                    }
                } else if (key == 4) {
                    CrashManager.get().onCrashUploaded();
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-success HTTP status closes the response and keeps every cache for the
                    // next attempt; neither the exit listener nor the crash callback is called
                    // from this branch.
                    if (!response.isSuccessful()) {

                        EventReporter.reportFailure("1005", String.valueOf(response.code()));

                        response.close();
                        return;
                    }
                    // A body that is not JSON, or has no "status", throws here and is reported
                    // with code 1006.
                    String result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Every cache that fed the payload is cleared only on status "1"; any other
                    // status is reported as 1007 and all data is kept for resending.
                    if ("1".equals(status)) {
                        EventCache.getInstance().clearCachedEvents();
                        ModuleLogCache.getInstance().clearCache();
                        AccountCache.getInstance().clearCache();
                        TrackLogger.getInstance().clearCacheFile();
                        AppTraceManager.getInstance().commitCount();
                        PageTracker.getInstance().clearCache();
                        CrashManager.get().clearCrashCache();
                        if (DebugConfig.getInstance().isLogEnabled()) {
                            Log.e("com.ralbetec.jalnoren", "【jalnoren-aiolos】upload success!");
                        }

                        if (key == 3) {
                            if (exitListener != null) {
                                exitListener.onExit();
                            }
                        } else if (key == 4) {
                            CrashManager.get().onCrashUploaded();
                        }

                        EventReporter.reportStatus("成功");
                    } else {
                        EventReporter.reportFailure("1007", String.valueOf(status));
                    }
                } catch (Exception e) {
                    EventReporter.reportFailure("1006", e.getMessage());
                    e.printStackTrace();
                }
            }
        }, "8.72");
    }

    /**
     * The JSON text is encrypted with the secret first, and the result is then compressed into
     * Base64. With logging on, both the plain JSON and the encoded result are logged.
     */
    private String encryptPayload(ReportBean bean) {
        JSONObject j = buildPayload(bean);
        if (DebugConfig.getInstance().isLogEnabled()) {
            Log.e("com.jalnoren.aiolos", "【jalnoren-aiolos】j:" + j.toString());
        }
        String enData = GzipUtil.compressToBase64(CipherHelper.encrypt(j.toString(), SecretHolder.getSecret()));
        if (DebugConfig.getInstance().isLogEnabled()) {
            Log.e("com.jalnoren.aiolos", "【jalnoren-aiolos】enData:" + enData);
        }
        return enData;
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked Throwable is thrown
     * unchanged without being declared. The caller writes "throw" before the call only so the
     * compiler sees that the method ends there.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Any failure, including a checked JSONException, reaches the caller unwrapped through
     * sneakyRethrow. In upload it lands in the catch block before the delayed exit message is
     * posted.
     */
    private JSONObject buildPayload(ReportBean bean) {
        JSONObject json;
        try {
            AppInfo app = bean.getAppInfo();
            DeviceInfo device = bean.getDeviceInfo();
            List<String> events = bean.getEvents();

            json = new JSONObject();

            // A null userType throws here and stops the whole payload. Device identifiers are
            // added only for type "2" with imeiEnabled, and "gid" only for type "3".
            if (AiolosConfig.userType.equals("2")) {
                if (AiolosConfig.imeiEnabled) {
                    json.put("ime", device.getImei());
                    json.put("mac", device.getMac());
                    json.put("aid", device.getAndroidId());
                    json.put("bti", device.getSdkVersion());
                    json.put("oaid", device.getRegion());
                }

            } else if (AiolosConfig.userType.equals("3")) {
                json.put("gid", AiolosConfig.googleId);
            }

            json.put("aky", app.getAppKey());
            json.put("did", device.getDeviceId());
            json.put("bid", device.getDeviceIdType());
            json.put("dtp", device.getCategory());
            json.put("dbr", device.getModel());
            json.put("dla", device.getLocale());
            json.put("dre", device.getResolution());
            json.put("dve", device.getOsVersion());
            json.put("dvt", device.getMode());
            json.put("apk", app.getPackageName());
            json.put("ave", app.getAppVersion());
            json.put("ach", app.getChannel());

            // "sty" is sent only once an operation-days time has been stored, since -1 is the
            // default for a missing value.
            long dayInterval = PreferenceUtils.getLong(context, PreferenceUtils.OPERATION_DAYS_TIME_KEY, -1L);
            if (dayInterval != -1) {
                json.put("sty", UsageTracker.getInstallDays(context));
            }

            JSONArray array = new JSONArray();
            if (events != null && events.size() > 0) {
                // Each cached event is a JSON string parsed back into an object; a single
                // malformed entry fails the whole upload.
                for (String e : events) {
                    JSONObject eventJson = new JSONObject(e);
                    array.put(eventJson);
                }

            }
            json.put("data", array);

            // The account, parent and flow sections are added whenever their arrays are non-null,
            // even if empty; utm, page and crash below also require at least one entry.
            JSONArray moduleArray = AccountCache.getInstance().readAccountList();
            if (moduleArray != null) {
                JSONObject moduleJson = new JSONObject();
                moduleJson.put("data", moduleArray);
                json.put("account", moduleJson);
            }

            JSONArray parentArray = ModuleLogCache.getInstance().readCachedModules();
            if (parentArray != null) {
                JSONObject parentJson = new JSONObject();
                parentJson.put("data", parentArray);
                json.put("parent", parentJson);
            }

            JSONArray flowArray = TrackLogger.getInstance().readCachedRecords();
            if (flowArray != null) {
                json.put("flow", flowArray);
            }

            JSONArray utmArray = AppTraceManager.getInstance().readCachedRecords();
            if (utmArray != null && utmArray.length() > 0) {
                json.put("utm", utmArray);
            }

            // These keys go straight into the top-level object, so one that matches an earlier key
            // replaces it, and the fields written after this loop overwrite a matching one in
            // turn.
            Map<String, String> trackParams = AppTraceManager.getInstance().getSourceTrackParams();
            if (trackParams != null && trackParams.size() > 0) {
                for (Map.Entry<String, String> entry : trackParams.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }

            // Page, crash and collected app data are included only while their switches in the
            // current config are on.
            if (SwitchManager.getInstance().getConfig().pageTrackingSwitch) {
                JSONArray pageArray = PageTracker.getInstance().loadRecords();
                if (pageArray != null && pageArray.length() > 0) {
                    json.put("page", pageArray);
                }
            }
            if (SwitchManager.getInstance().getConfig().crashSwitch) {
                JSONArray crashArray = CrashManager.get().readCrashDataFromCache();
                if (crashArray != null && crashArray.length() > 0) {
                    json.put("crash", crashArray);
                }
            }

            if (SwitchManager.getInstance().getConfig().appInfoCollect) {
                JSONObject collectJson = AppInfoCache.getInstance().getAppInfo();
                if (collectJson != null) {
                    json.put("collect", collectJson);
                }
            }

            JSONArray tagArray = buildTagsArray();
            if (tagArray != null && tagArray.length() != 0) {
                json.put("taf", tagArray);
            }
            JSONArray tokenArray = buildTokensArray();
            if (tokenArray != null && tokenArray.length() != 0) {
                json.put("tof", tokenArray);
            }

            // Missing user fields are sent as empty strings, so these keys are present in every
            // payload.
            json.put("yea", PreferenceUtils.getString(context, yearKey, ""));
            json.put("mon", PreferenceUtils.getString(context, monthKey, ""));
            json.put("bsx", PreferenceUtils.getString(context, bsxKey, ""));
            json.put("bag", PreferenceUtils.getString(context, bagKey, ""));
            json.put("ten", PreferenceUtils.getString(context, tenKey, ""));
            json.put("uct", PreferenceUtils.getString(context, uctKey, ""));
            json.put("ntp", TimeUtils.currentTimeSeconds());
            json.put("sve", "8.72");

        } catch (Throwable throwable) {
            throw sneakyRethrow(throwable);
        }

        return json;
    }

    /**
     * Each stored tag name is looked up as a preference key of its own. Example: tag "vip" with
     * value "gold" becomes {"tag":"vip-gold","eud": current uid}; names whose value is empty are
     * left out, and an empty or missing list gives null.
     */
    private JSONArray buildTagsArray() {
        String tagsStr = PreferenceUtils.getString(context, tagKey, "");
        if (TextUtils.isEmpty(tagsStr)) {
            return null;
        }

        JSONArray array = null;
        JSONArray jsonArray = null;
        try {
            array = new JSONArray(tagsStr);
            if (array.length() == 0) {
                return null;
            }
            jsonArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = new JSONObject();
                String value = PreferenceUtils.getString(context, array.getString(i), "");
                if (!TextUtils.isEmpty(value)) {
                    object.put("tag", array.getString(i) + "-" + value);

                    object.put("eud", AiolosConfig.uid);
                    jsonArray.put(object);
                }
            }
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * The value is stored under the tag name itself, and the name is added to the JSON list under
     * tagKey, so buildTagsArray can find every tag later.
     */
    public void saveTag(String tagName, String tagValue) {
        try {
            PreferenceUtils.putString(context, tagName, tagValue);
            String tagsStr = PreferenceUtils.getString(context, tagKey, "");
            JSONArray jsonArray = null;
            if (TextUtils.isEmpty(tagsStr)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(tagsStr);
            }

            if (jsonArray.length() == 0) {
                jsonArray.put(tagName);
                PreferenceUtils.putString(context, tagKey, jsonArray.toString());
                return;
            }

            // A name already in the list is not added again; its value was still overwritten
            // above.
            boolean exitThisTag = false;
            for (int i = 0; i < jsonArray.length(); i++) {

                if (TextUtils.equals(tagName, jsonArray.getString(i))) {
                    exitThisTag = true;
                    break;
                }
            }
            if (!exitThisTag) {
                jsonArray.put(tagName);
                PreferenceUtils.putString(context, tagKey, jsonArray.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: id "a" stores the token under "push_token_a" and adds that key once to the list
     * under the tokenKey field. buildTokensArray later strips the prefix and sends "top":"a" with
     * the token.
     */
    public void savePushToken(String id, String tokenValue) {
        try {
            // This local name hides the field, which is why the list key is read as this.tokenKey
            // below.
            String tokenKey = "push_token_" + id;
            PreferenceUtils.putString(context, tokenKey, tokenValue);
            String tokensStr = PreferenceUtils.getString(context, this.tokenKey, "");
            JSONArray jsonArray = null;
            if (TextUtils.isEmpty(tokensStr)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(tokensStr);
            }

            if (jsonArray.length() == 0) {
                jsonArray.put(tokenKey);
                PreferenceUtils.putString(context, this.tokenKey, jsonArray.toString());
                return;
            }

            boolean exitThisToken = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                if (TextUtils.equals(tokenKey, jsonArray.getString(i))) {
                    exitThisToken = true;
                    break;
                }
            }
            if (!exitThisToken) {
                jsonArray.put(tokenKey);
                PreferenceUtils.putString(context, this.tokenKey, jsonArray.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONArray buildTokensArray() {
        String tokensStr = PreferenceUtils.getString(context, tokenKey, "");
        if (TextUtils.isEmpty(tokensStr)) {
            return null;
        }

        JSONArray array = null;
        JSONArray jsonArray = null;
        try {
            array = new JSONArray(tokensStr);
            if (array.length() == 0) {
                return null;
            }
            jsonArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = new JSONObject();
                String value = PreferenceUtils.getString(context, array.getString(i), "");
                if (!TextUtils.isEmpty(value)) {
                    // replace removes the prefix wherever it occurs, which recovers the id passed
                    // to savePushToken.
                    object.put("top", array.getString(i).replace("push_token_", ""));
                    object.put("tok", value);
                    object.put("eud", AiolosConfig.uid);
                    jsonArray.put(object);
                }
            }
            return jsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Null and empty values are ignored, and others are trimmed first. Example: "bym" with
     * "1990-05" stores year "1990" and month "05", while "1990" alone has no dash and stores
     * nothing. Keys other than the four listed are ignored.
     */
    public void setUserField(String key, String value) {
        if (value != null && !"".equals(value)) {
            String val = value.trim();
            switch (key) {
                case "bym":
                    String[] strs = val.split("-");
                    if (strs.length > 1) {
                        PreferenceUtils.putString(context, yearKey, strs[0]);
                        PreferenceUtils.putString(context, monthKey, strs[1]);
                    }
                    break;
                case "bsx":
                    PreferenceUtils.putString(context, bsxKey, val);
                    break;
                case "bag":
                    PreferenceUtils.putString(context, bagKey, val);
                    break;
                case "uct":
                    PreferenceUtils.putString(context, uctKey, val);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Fields are cleared by writing empty strings, which buildPayload then sends as "". Clearing
     * "tag" empties only the list, leaving each tag's value under its own key, so buildTagsArray
     * then returns null.
     */
    public void clearUserField(String key) {
        switch (key) {
            case "bym":
                PreferenceUtils.putString(context, yearKey, "");
                PreferenceUtils.putString(context, monthKey, "");
                break;
            case "bsx":
                PreferenceUtils.putString(context, bsxKey, "");
                break;
            case "bag":
                PreferenceUtils.putString(context, bagKey, "");
                break;

            case "tag":
                PreferenceUtils.putString(context, tagKey, "");
                break;

            case "uct":
                PreferenceUtils.putString(context, uctKey, "");
                break;
            default:
                break;
        }
    }
}
