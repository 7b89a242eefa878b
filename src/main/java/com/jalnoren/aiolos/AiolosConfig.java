package com.jalnoren.aiolos;

/**
 * Aiolos的运行配置
 */
public class AiolosConfig {
    /**
     * All fields are static and shared across the process. The strings start as empty strings
     * rather than null, so they can go straight into JSON.
     */
    public static String packageName = "";
    public static String appVersion = "";
    public static String userId = "";
    public static String versionName = "";
    public static String version = "";
    /** 当前session的uid（UploadManager写入） */
    public static String uid = "";
    public static String appKey = "";
    public static String channel = "";
    /** 设备Id与类型（DeviceIdManager写入），空串为尚无 */
    public static String deviceId = "";
    public static String deviceIdType = "";
    public static String customDeviceId = "";
    /** 模式："3"海外（Google），"2"带IMEI等设备标识，"1"国内；mode、deviceType、userType取同一值 */
    public static String mode = "1";
    public static String deviceType = "1";
    public static String userType = "1";
    public static String sdkVersion = "";
    public static String region = "";
    public static String googleId = "";
    public static boolean imeiEnabled;
    public static boolean useAdvertisingId;
}
