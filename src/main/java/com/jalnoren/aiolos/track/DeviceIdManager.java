package com.jalnoren.aiolos.track;

import android.content.Context;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.business.advertisingid.AdvertisingIdFetcher;
import com.jalnoren.aiolos.util.DeviceUtils;
import com.jalnoren.aiolos.util.PreferenceUtils;

import java.util.UUID;

/**
 * Resolves the device id once per launch into AiolosConfig. An id already stored in preferences
 * always wins over generating a new one.
 */
public class DeviceIdManager {

    private Context context;
    private String storedId;
    private String storedType;
    private String deviceIdKey = "dl_d";
    private String bootKey = "dl_b";
    private String deviceTypeKey = "dl_t";
    private String groupKey = "dl_g";
    private static final DeviceIdManager INSTANCE = new DeviceIdManager();

    private DeviceIdManager() {
    }

    public static synchronized DeviceIdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String storedId, String storedType) {
        this.context = context;
        this.storedId = storedId;
        this.storedType = storedType;
        try {
            //模式3时异步方式获取设备Id
            if (AiolosConfig.mode == "3") {
                generateIdAsync();
            } else {
                generateIdSync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the advertising id path is taken, AiolosConfig.deviceId stays empty until the thread
     * finishes. hasDeviceId() returns false during that time.
     */
    private void generateIdAsync() {
        AiolosConfig.deviceId = readStoredId();
        AiolosConfig.deviceIdType = readStoredType();

        //为空时，生成deviceId、deviceType
        if ("".equals(AiolosConfig.deviceId)) {
            //配置项为true时异步获取广告Id，否则使用随机数
            if (AiolosConfig.useAdvertisingId) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // An advertising id that is obtained is not stored, so it is fetched
                            // again on the next launch. Only the random fallback is persisted.
                            AiolosConfig.deviceId = AdvertisingIdFetcher.getAdvertisingId(context);
                            AiolosConfig.deviceIdType = "4";
                            if ("".equals(AiolosConfig.deviceId)) {
                                //为空，则沿用UUID缓存策略
                                AiolosConfig.deviceId = "bb-" + UUID.randomUUID().toString();
                                AiolosConfig.deviceIdType = "1";
                                storeId(context, AiolosConfig.deviceId);
                                storeType(context, AiolosConfig.deviceIdType);
                            }
                        } catch (Exception e) {
                            //异常：则同样沿用UUID缓存策略
                            AiolosConfig.deviceId = "bb-" + UUID.randomUUID().toString();
                            AiolosConfig.deviceIdType = "1";
                            storeId(context, AiolosConfig.deviceId);
                            storeType(context, AiolosConfig.deviceIdType);
                        }
                    }
                }).start();
            } else {
                AiolosConfig.deviceId = "bb-" + UUID.randomUUID().toString();
                AiolosConfig.deviceIdType = "1";
                storeId(context, AiolosConfig.deviceId);
                storeType(context, AiolosConfig.deviceIdType);
            }
        }
    }

    /**
     * Stores the id only when it is non-null and non-empty. A null from DeviceUtils is still
     * copied into AiolosConfig, and a new attempt is made next launch.
     */
    private void generateIdSync() {
        String deviceId = readStoredId();
        String deviceType = readStoredType();
        if ("".equals(deviceId)) {
            if (AiolosConfig.useAdvertisingId) {
                //配置项为true时获取设备Id，否则使用随机数
                deviceId = DeviceUtils.getDeviceId(context);
                deviceType = "4";
            } else {
                deviceId = "bb-" + UUID.randomUUID().toString();
                deviceType = "1";
            }
            if (deviceId != null && !"".equals(deviceId)) {
                storeId(context, deviceId);
                storeType(context, deviceType);
            }
        }
        AiolosConfig.deviceId = deviceId;
        AiolosConfig.deviceIdType = deviceType;
    }

    /**
     * 使用用户自定义deviceId
     *
     * @param deviceId 自定义设备ID
     */
    public void setDeviceId(String deviceId) {
        // Only takes effect in mode "3". Null or empty ids are ignored, and any earlier custom id
        // is kept.
        if (AiolosConfig.mode == "3") {
            if (deviceId != null && !deviceId.equals("")) {
                AiolosConfig.customDeviceId = deviceId;
            }
        }
    }

    public boolean hasDeviceId() {
        // Only an empty string counts as missing.
        if ("".equals(AiolosConfig.deviceId)) {
            return false;
        }
        return true;
    }

    public String readStoredId() {
        return PreferenceUtils.getString(context, deviceIdKey, "");
    }

    public String readStoredType() {
        return PreferenceUtils.getString(context, deviceTypeKey, "");
    }

    private void storeId(Context context, String id) {
        PreferenceUtils.putString(context, deviceIdKey, id);
    }

    private void storeType(Context context, String type) {
        PreferenceUtils.putString(context, deviceTypeKey, type);
    }
}
