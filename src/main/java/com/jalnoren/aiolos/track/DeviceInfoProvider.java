package com.jalnoren.aiolos.track;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.data.DeviceInfo;
import com.jalnoren.aiolos.util.DeviceUtils;

import java.util.Locale;

/**
 * 返回用户设备详情
 */
public class DeviceInfoProvider {

    private Context context;
    private String appKey;
    private String channel;
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    private DeviceInfoProvider() {
    }

    public static synchronized DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String channel) {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
    }

    /**
     * Mode "2" adds the SDK version, IMEI, MAC, Android id and region. In other modes those fields
     * are left unset.
     */
    public DeviceInfo buildDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(AiolosConfig.deviceId);//设备Id用来上报使用
        deviceInfo.setDeviceIdType(AiolosConfig.deviceIdType);//设备Id类型
        deviceInfo.setModel(Build.BRAND + "_" + Build.MODEL);//设备型号：品牌+机型
        deviceInfo.setCategory(getScreenType());//设备类别：1:手机 2:平板；
        deviceInfo.setMode(AiolosConfig.mode);//模式
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);//系统版本号
        deviceInfo.setResolution(getScreenResolution());//分辨率
        deviceInfo.setLocale(getLocale());//语言-国家
        if (AiolosConfig.mode.equals("2")) {//模式为2时，多传的参数
            deviceInfo.setSdkVersion(AiolosConfig.sdkVersion);
            deviceInfo.setImei(DeviceUtils.getImei(context));
            deviceInfo.setMac(DeviceUtils.getMacAddress(context));
            deviceInfo.setAndroidId(DeviceUtils.getAndroidId(context));//androidid
            deviceInfo.setRegion(AiolosConfig.region);
        }
        return deviceInfo;
    }

    /**
     * 设备分辨率
     */
    private String getScreenResolution() {
        // The long side always comes first, whatever the orientation. Example: a portrait
        // 1080x2400 screen reports "2400x1080".
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        if (dm.widthPixels < dm.heightPixels) {
            width = dm.heightPixels;
            height = dm.widthPixels;
        }
        return width + "x" + height;
    }

    /**
     * 设备语言-国家
     */
    private String getLocale() {
        // Gives language, then country. Example: "zh-CN". A locale without a country gives "en-".
        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * 判断设备是否为平板
     * 如果是，则返回true
     * 如果不是，则返回false
     */
    private boolean isTablet() {
        // Screens in the LARGE and XLARGE size buckets count as tablets.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 根据设备屏幕尺寸，返回设备类别
     */
    private String getScreenType() {
        return isTablet() ? "2" : "1";
    }
}
