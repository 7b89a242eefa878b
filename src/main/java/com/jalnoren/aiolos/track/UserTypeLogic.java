/*
 * Resolves two user-type codes, dUser and aUser, from stored preferences and, unless aUser is
 * already "2", from a server request. init stores the context and keys and runs loadUserType;
 * refreshIfNeeded runs it again while UsageTracker reports the app inactive. The request carries
 * device identifiers, the time, the device type and the app key, encrypted with CipherHelper and
 * wrapped by GzipUtil. A status "1" reply overwrites both codes and a uid in preferences, and a
 * static flag keeps a second request from starting while one is in flight.
 */
package com.jalnoren.aiolos.track;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.crypto.CipherHelper;
import com.jalnoren.aiolos.network.HttpManager;
import com.jalnoren.aiolos.util.AioLogger;
import com.jalnoren.aiolos.util.DeviceUtils;
import com.jalnoren.aiolos.util.GzipUtil;
import com.jalnoren.aiolos.util.PreferenceUtils;
import com.jalnoren.aiolos.util.SecretHolder;
import com.jalnoren.aiolos.util.TimeUtils;
import com.jalnoren.aiolos.util.UsageTracker;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class UserTypeLogic {
    private static final UserTypeLogic INSTANCE = new UserTypeLogic();
    /**
     * Set only by init; loadUserType and the request both read preferences and device data through
     * it.
     */
    private Context context;
    private String appKey;
    private String appSecret;

    private UserTypeLogic() {
    }

    public void refreshIfNeeded(){
        // Reloads only when UsageTracker reports the app as not active.
        if(!UsageTracker.isActive(context)){
            loadUserType();
        }
    }

    public static synchronized UserTypeLogic getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String appSecret) {
        this.context = context;
        this.appKey = appKey;
        this.appSecret = appSecret;
        loadUserType();
    }

    /**
     * Both default to "0" and stay there for device type "3", because loadUserType returns before
     * reading anything.
     */
    private String dUser = "0";
    private String aUser = "0";

    private void loadUserType() {
        if (TextUtils.equals(AiolosConfig.deviceType, "3")) return;
        // 读取本地缓存的用户类型
        dUser = PreferenceUtils.getString(context, PreferenceUtils.DEVICE_USER_TYPE_KEY, "0");
        aUser = PreferenceUtils.getString(context, PreferenceUtils.APP_USER_TYPE_KEY, "0");

        // auser 为 2 时, duser 同步为 2, 不再请求接口
        if(TextUtils.equals("2",aUser)){
            if(!TextUtils.equals(dUser,"2")){
                dUser = "2";
                PreferenceUtils.putString(context, PreferenceUtils.DEVICE_USER_TYPE_KEY, dUser);
            }
            return;
        }

        // 从远程获取用户类型干预信息
        try {
            requestUserType(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取设备用户类型
    public String getDUser() {
        return dUser;
    }

    // 获取应用用户类型
    public String getAUser() {
        return aUser;
    }

    // 是否正在获取用户类型标识
    private static boolean requesting = false;
    // 网络请求用户类型干预信息
    @SneakyThrows
    private void requestUserType(Context context) {
        if (requesting) return;
        requesting = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("did", DeviceUtils.getDeviceId(context));
        jsonObject.put("mac", DeviceUtils.getMacAddress(context));
        jsonObject.put("aid", DeviceUtils.getAndroidId(context));
        jsonObject.put("ime", DeviceUtils.getImei(context));
        jsonObject.put("ntp", TimeUtils.currentTimeSeconds());
        jsonObject.put("dvt", AiolosConfig.deviceType);
        jsonObject.put("aky", appKey);
        // The JSON is encrypted with the key from SecretHolder first, then compressed and
        // Base64-wrapped by GzipUtil.
        String data = GzipUtil.compressToBase64(CipherHelper.encrypt(jsonObject.toString(), SecretHolder.getSecret()));
        AioLogger.log("UserTypeLogic:" + data);
        Map<String, String> map = new HashMap<>();
        map.put("data", data);
        HttpManager.getInstance().postForm("https://aiolos-api.vendor.example/", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AioLogger.log("UserTypeLogic:请求失败");
                requesting = false;
            }

            @SneakyThrows
            @Override
            public void onResponse(Call call, Response response) {
                AioLogger.log("UserTypeLogic:请求成功");
                try {
                    String rbs = response.body().string();
                    AioLogger.log("UserTypeLogic:" + rbs);
                    JSONObject object = new JSONObject(rbs);
                    // getString throws when status is missing, which lands in the catch below; any
                    // status other than "1" leaves both codes unchanged.
                    String status = object.getString("status");
                    Log.e("UserTypeLogic:", object.toString());
                    if ("1".equals(status)) {
                        JSONObject dataJson = object.getJSONObject("data");
                        // Each code is updated in memory and in preferences; uid is only written
                        // to preferences.
                        dUser = dataJson.getString("duser");
                        PreferenceUtils.putString(context, PreferenceUtils.DEVICE_USER_TYPE_KEY, dUser);
                        aUser = dataJson.getString("auser");
                        PreferenceUtils.putString(context, PreferenceUtils.APP_USER_TYPE_KEY, aUser);

                        String uid = dataJson.getString("uid");
                        PreferenceUtils.putString(context, PreferenceUtils.USER_BID_KEY, uid);
                    }
                    // Cleared after any reply that parses, so later loads may request again.
                    requesting = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    requesting = false;
                    AioLogger.log("UserTypeLogic:解析失败");
                }
            }
        }, "8.72");
    }
}
