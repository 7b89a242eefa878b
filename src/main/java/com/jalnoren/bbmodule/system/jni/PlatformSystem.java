package com.jalnoren.bbmodule.system.jni;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalnoren.app.App;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.plugins.pao.DebugSystemPao;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.plugins.pao.GoogleAdPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MediaPlayerUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.ZipUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

/**
 * 游戏（引擎）调用的平台功能：设备与应用信息、文件、声音、录音、相机、应用市场、下载等
 */
public class PlatformSystem {
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private static Camera camera;
    /** 当前摄像头：0未打开，1后置，2前置 */
    private static int cameraPosition;
    private static MediaRecorder recorder;
    private static MediaPlayer recordPlayer;
    /**
     * Volatile so a start or stop on one thread is seen by isMuteListen on another.
     */
    private static volatile boolean muteListening;

    private static Context context() {
        return App.get();
    }

    private static boolean start(Intent intent) {
        // Lets startActivity work from the context returned by context() even when it is not an
        // Activity. It also lets launchApp add CLEAR_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogUtil.e(e);
            // A false result means no activity could handle the intent; callers use this to fall
            // back.
            return false;
        }
    }

    // ---------- 推送、网页与应用市场 ----------

    /**
     * 打开协议地址：http(s)用浏览器，其他（应用的scheme）交给能处理它的页面；from为来源（推送为"4"）
     */
    public static void openProtocol(String url, String from) {
        LogUtil.i("PlatformSystem", "openProtocol " + from + " " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Unlike openBrowser, an empty or null url is ignored here.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openBrowser(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static Intent marketIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /** 打开应用市场中appKey的页面，没有市场时用网页 */
    public static void openOtherMarket(String appKey) {
        if (!start(marketIntent(appKey))) {
            openBrowser("https://play.google.com/store/apps/details?id=" + appKey);
        }
    }

    /** 去应用市场评价 */
    public static void giveMePraise(String appKey) {
        openOtherMarket(appKey);
    }

    /** 是否有能打开应用详情的应用市场 */
    public static boolean checkDownloadMarket() {
        // Our own package name is used only as a sample, to see whether any market handles details
        // links.
        return !context().getPackageManager().queryIntentActivities(marketIntent(context().getPackageName()), 0).isEmpty();
    }

    public static boolean checkXiaoMiMarket() {
        return ApkUtil.isInstalled("com.xiaomi.market");
    }

    public static boolean checkSamsungMarket() {
        return ApkUtil.isInstalled("com.sec.android.app.samsungapps");
    }

    public static boolean isWXInstalled() {
        return ApkUtil.isInstalled("com.tencent.mm");
    }

    public static boolean isQQInstalled() {
        return ApkUtil.isInstalled("com.tencent.mobileqq");
    }

    /** 加入应用的QQ群（清单QQ_GROUP_KEY） */
    public static void joinQQGroup() {
        UserUtil.joinQQGroup(App.getMetaData().getString("QQ_GROUP_KEY", ""));
    }

    // ---------- 应用 ----------

    /** 已安装应用的版本号，未安装时为0 */
    public static int getApkVersionCode(String appKey) {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(appKey, 0);
            // The cast keeps only the low 32 bits of the long version code.
            return (int) info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 安装已下载的appKey的APK */
    public static void installApk(String appKey) {
        ApkUtil.installApkFile(ApkUtil.getApkPath(appKey));
    }

    /** 安装文件 */
    public static void install(String filePath, String appKey, String type) {
        ApkUtil.installApkFile(filePath);
    }

    public static void uninstallApp(String appKey) {
        start(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appKey)));
    }

    /** 启动已安装的应用；isCleanup时清掉它原有的任务栈 */
    public static void launchApp(String appKey, Boolean isCleanup) {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(appKey);
        if (intent == null) {
            return;
        }
        // A null isCleanup counts as false.
        if (Boolean.TRUE.equals(isCleanup)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        start(intent);
    }

    // ---------- 下载 ----------

    /** APK的下载进度（0-100）；没有下载任务时，文件已在为"100"，否则为"0" */
    public static String getApkDlProgress(String url, String appKey) {
        return getApkDlProgress(url, appKey, null);
    }

    /**
     * @param path APK文件路径，或其所在目录（文件名为appKey.apk）；为空时用默认的APK路径
     */
    public static String getApkDlProgress(String url, String appKey, String path) {
        BaseDownloadInfo info = DownloadManagerPao.getDownloadInfoByUrl(url);
        // An active download takes precedence over a file already on disk.
        if (info != null) {
            return String.valueOf(info.getProgress());
        }
        // For example, path "/x/dl" with appKey "a" checks "/x/dl/a.apk", while a path ending in
        // ".apk" is used as is.
        String file = TextUtils.isEmpty(path) ? ApkUtil.getApkPath(appKey)
                : path.endsWith(".apk") ? path : new File(path, appKey + ".apk").getPath();
        // Without a download task, only whole numbers are possible: "100" when the file exists,
        // otherwise "0".
        return new File(file).exists() ? "100" : "0";
    }

    /** 下载APK到默认路径；rightNow时下载完成后安装 */
    public static void dlApk(String url, String appKey, String adType, boolean rightNow) {
        DownloadManagerPao.startDownloadApk(url, appKey, ApkUtil.getApkPath(appKey), null, appKey, rightNow, false, false, adType, null);
    }

    /** 下载到savePath目录 */
    public static void download(String url, String savePath, String suffixName) {
        DownloadManagerPao.startDownloadFromServer(url, savePath, suffixName, null);
    }

    /**
     * 下载文件，进度（0-100，失败为-1）写入SharedPreferences的spKey；isInstallation时完成后安装
     */
    public static void downloadFile(String url, String filePath, String spKey, String appKey, boolean isInstallation) {
        // Reset first so a stale "100" or "-1" from an earlier run is not read as this download's
        // state.
        SpUtil.putString(spKey, "0");
        DownloadManagerPao.startDownloadApk(url, appKey, filePath, null, appKey, isInstallation, false, false, "10000", new DownloadListener() {
            @Override
            public void onStart(BaseDownloadInfo info) {
            }

            @Override
            public void onDownloading(BaseDownloadInfo info) {
                SpUtil.putString(spKey, String.valueOf(info.getProgress()));
            }

            @Override
            public void onCompleted(BaseDownloadInfo info) {
                SpUtil.putString(spKey, "100");
            }

            @Override
            public void onFailed(BaseDownloadInfo info, int errorCode, String errorMessage) {
                SpUtil.putString(spKey, "-1");
            }
        });
    }

    /** downloadFile的进度 */
    public static String getDownloadProcess(String spKey) {
        return SpUtil.getString(spKey, "0");
    }

    public static void pauseDownloadFile(String filePath) {
        DownloadManagerPao.pauseByFilePath(filePath);
    }

    /** 取消下载并删除文件 */
    public static void cancel(String filePath) {
        DownloadManagerPao.cancelByFilePath(filePath, true);
    }

    /** 取消downloadFile的下载，删除文件与进度 */
    public static void cancelDownloadFile(String filePath, String spKey) {
        cancel(filePath);
        // The key is removed, so getDownloadProcess falls back to "0" afterwards.
        SpUtil.remove(spKey);
    }

    // ---------- 文件 ----------

    /** SD卡上的文件：绝对路径原样，相对路径相对SD卡根目录 */
    private static File sdFile(String path) {
        // For example, "games/a.zip" becomes the SD root plus "/games/a.zip".
        return path.startsWith("/") ? new File(path) : new File(getSDCardPath(), path);
    }

    public static boolean isExistInSDCard(String filePath) {
        return sdFile(filePath).exists();
    }

    /** 把assets中的文件复制为dir/fileName */
    public static void copyAssets(String filePath, String dir, String fileName) {
        File target = new File(dir, fileName);
        // Creates missing parent directories so the copy can open the target. An IOException is
        // only logged.
        target.getParentFile().mkdirs();
        try (InputStream in = context().getAssets().open(filePath)) {
            ZipUtil.copy(in, target);
        } catch (IOException e) {
            LogUtil.e(e);
        }
    }

    public static void deleteDir4SDCard(String dirPath) {
        com.jalnoren.utils.BBFileUtil.removeFile(sdFile(dirPath).getPath());
    }

    public static boolean removeFile(String filePath) {
        return new File(filePath).delete();
    }

    public static void removeDirectory(String dirPath) {
        com.jalnoren.utils.BBFileUtil.removeFile(dirPath);
    }

    /** 在后台线程删除目录 */
    public static void removeDirectoryThread(String dirPath) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                removeDirectory(dirPath);
            }
        });
    }

    /** assets目录下的文件名 */
    public static String[] filepathes(String dirPath) {
        try {
            // A null dirPath lists the assets root.
            String[] names = context().getAssets().list(dirPath == null ? "" : dirPath);
            return names == null ? new String[0] : names;
        } catch (IOException e) {
            return new String[0];
        }
    }

    /** assets中是否有该文件或非空目录 */
    public static boolean existsAssets(String filePath) {
        try (InputStream ignored = context().getAssets().open(filePath)) {
            return true;
        } catch (IOException e) {
            // open fails for directories, so this falls back to listing. An empty directory counts
            // as absent.
            return filepathes(filePath).length > 0;
        }
    }

    public static boolean unzip(String filePath, String desPath) {
        return ZipUtil.unzip(filePath, desPath);
    }

    /** 应用files目录下是否有该文件 */
    public static boolean checkFileInFilesDir(String filePath) {
        return new File(context().getFilesDir(), filePath).exists();
    }

    /** 是否为完整的PNG：有PNG文件头，并以IEND块结尾 */
    public static boolean isCompletePng(String filePath) {
        try (RandomAccessFile file = new RandomAccessFile(filePath, "r")) {
            // Anything shorter than 20 bytes is rejected before reading the 8-byte head and 8-byte
            // tail.
            if (file.length() < 20) {
                return false;
            }
            byte[] head = new byte[8];
            file.readFully(head);
            byte[] tail = new byte[8];
            // The file should end with a chunk type and its 4-byte CRC, so "IEND" sits 8 bytes
            // from the end.
            file.seek(file.length() - 8);
            file.readFully(tail);
            // The first byte plus "PNG" at offsets 1 to 3 form the start of the standard PNG
            // signature.
            return (head[0] & 0xff) == 0x89 && new String(head, 1, 3, StandardCharsets.US_ASCII).equals("PNG")
                    && new String(tail, 0, 4, StandardCharsets.US_ASCII).equals("IEND");
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isCurrentHaveSDCardPermission() {
        return context().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** SD卡总空间（字节） */
    public static String getSDTotalSize() {
        return String.valueOf(new StatFs(getSDCardPath()).getTotalBytes());
    }

    /** SD卡可用空间（字节） */
    public static String getSDAvailableSize() {
        return String.valueOf(new StatFs(getSDCardPath()).getAvailableBytes());
    }

    // ---------- 设备与应用信息 ----------

    public static String getDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            json.put("width", context().getResources().getDisplayMetrics().widthPixels);
            json.put("height", context().getResources().getDisplayMetrics().heightPixels);
            json.put("density", context().getResources().getDisplayMetrics().density);
            json.put("language", getLanguage());
            json.put("country", getCountry());
            json.put("isTablet", isTablet());
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return json.toString();
    }

    public static boolean isTablet() {
        return UIUtil.isTablet();
    }

    /** 旧的设备ID：首次使用时生成并保存 */
    public static String getDeviceId() {
        String id = SpUtil.getString("OLD_DEVICE_ID", "");
        // An empty stored value counts as missing, so a fresh UUID is generated and saved.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SpUtil.putString("OLD_DEVICE_ID", id);
        }
        return id;
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName() {
        return App.get().versionName;
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getLocalMacAddress() {
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
        // Returns "" when the Wi-Fi service, its connection info or the address is missing.
        return mac == null ? "" : mac;
    }

    public static boolean getDebug() {
        return App.get().debug;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return UIUtil.getLanguage();
    }

    /** 运营商名称 */
    public static String getCarrier() {
        TelephonyManager manager = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** 保存在钥匙串中的GUID，首次使用时生成 */
    public static String getGUID() {
        String guid = KeyChainUtil.get().getKeyChain("GUID", "");
        // Kept in the keychain, not SharedPreferences; an empty value is replaced with a new UUID.
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            KeyChainUtil.get().setKeyChain("GUID", guid);
        }
        return guid;
    }

    public static void setKeyChain(String key, String value) {
        KeyChainUtil.get().setKeyChain(key, value);
    }

    public static String getKeyChain(String key) {
        return KeyChainUtil.get().getKeyChain(key, "");
    }

    public static void deleteKeyChain(String key) {
        KeyChainUtil.get().removeKeyChain(key);
    }

    /** 友盟统计用的年龄 */
    public static String getAge4Umeng() {
        return UserUtil.getUserAge();
    }

    /** 应用的建议年龄；本程序没有年龄分级时为空 */
    public static String getAppAge() {
        return "";
    }

    /** 语言组：中文1，英文2，其他3 */
    public static String getLangGroup() {
        return String.valueOf(UIUtil.getLanguageInt());
    }

    // ---------- 界面 ----------

    public static void showToast(String text) {
        ToastUtil.showToastShort(text);
    }

    public static void showToastLong(String text) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context(), text, Toast.LENGTH_LONG).show();
            }
        });
    }

    /** 打开系统相册选择图片 */
    public static void openAlbum() {
        UIUtil.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
    }

    /** 把图片保存到系统相册 */
    public static void saveImageToAlbum(String filePath) {
        try {
            MediaStore.Images.Media.insertImage(context().getContentResolver(), filePath, new File(filePath).getName(), null);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /** 分享：标题、文字与链接，有图片时带上图片 */
    public static void shareOne(int platform, String title, String text, String imagePath, String url, int width, int height) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(url) ? text : text + " " + url);
        // The image is attached only when the file exists; otherwise the share is plain text.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        start(Intent.createChooser(intent, title));
    }

    /** 用系统播放器播放视频 */
    public static void playBoxMovie(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "video/*");
        start(intent);
    }

    /** 游戏日志，交给调试系统 */
    public static void addGameLog(String msg, String key, int level) {
        DebugSystemPao.sendGameLog(level, key, msg);
    }

    /** 退出游戏 */
    public static void exit() {
        App.get().exit();
    }

    // ---------- 插件 ----------

    /** 本地游戏盒子不在本程序中 */
    public static boolean isOpenLocalBox() {
        return false;
    }

    public static void openLocalBox() {
    }

    /** 网页导航不在本程序中 */
    public static void openWebNavigator(String url, int type) {
    }

    public static void showVerify(int kind, String place) {
        VerifyPao.showVerify(kind, place);
    }

    public static void showParentCenter() {
        ParentCenterPao.showParentCenter();
    }

    public static void requestAdList(String type) {
        BBAdSystemPao.requestAdList(type);
    }

    public static String getADData(String kind) {
        // International apps read from GoogleAdPao, others from BBAdSystemPao; handleLocalData and
        // getDefaultData split the same way.
        return ApkUtil.isInternationalApp() ? GoogleAdPao.getADData(kind) : BBAdSystemPao.getADData(kind);
    }

    public static void handleLocalData(String type) {
        if (ApkUtil.isInternationalApp()) {
            GoogleAdPao.handleLocalData(type);
        } else {
            BBAdSystemPao.handleLocalData(type);
        }
    }

    /** 默认（内置）数据，JSON */
    public static String getDefaultData(String kind) {
        return ApkUtil.isInternationalApp() ? AdManagerPao.getDefaultSelfAdData(kind) : BBAdSystemPao.getDefaultData(kind);
    }

    // ---------- 相机 ----------

    public static boolean hasCamera() {
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean canSwitchCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    private static int cameraId(int position) {
        // Any position other than 2 selects the back camera.
        int facing = position == 2 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        // -1 when no camera faces that way; openCamera then returns with the camera closed.
        return -1;
    }

    /** 打开摄像头：1后置，2前置；宽高为预览尺寸，0为默认 */
    public static synchronized void openCamera(int position, int width, int height) {
        // Closing first keeps at most one Camera open and resets cameraPosition.
        closeCamera();
        int id = cameraId(position);
        if (id < 0) {
            return;
        }
        try {
            camera = Camera.open(id);
            if (width > 0 && height > 0) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(width, height);
                camera.setParameters(parameters);
            }
            // startPreview needs a preview target; this texture gives one without a visible view.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            // Set only after the preview starts, so a failure leaves cameraPosition at 0.
            cameraPosition = position;
        } catch (Exception e) {
            LogUtil.e(e);
            // closeCamera releases a half-opened camera and leaves the state closed.
            closeCamera();
        }
    }

    public static synchronized void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        cameraPosition = 0;
    }

    /** 切换摄像头：1后置，2前置，0换到另一个 */
    public static synchronized void switchCamera(int position) {
        // With 0, a front camera (2) switches to back (1); any other state, including closed,
        // switches to front.
        int target = position != 0 ? position : cameraPosition == 2 ? 1 : 2;
        openCamera(target, 0, 0);
    }

    public static int getCamarePosition() {
        return cameraPosition;
    }

    public static boolean isCameraOpen() {
        return camera != null;
    }

    /** 拍照，JPEG保存到path（为空时保存为files/photo.jpg） */
    public static synchronized void photograph(int width, int height, String path) {
        if (camera == null) {
            return;
        }
        File file = TextUtils.isEmpty(path) ? new File(context().getFilesDir(), "photo.jpg") : new File(path);
        // The JPEG arrives later on a callback, so the file is written after this method returns;
        // an existing file is overwritten.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                if (data == null) {
                    return;
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    LogUtil.e(e);
                }
            }
        });
    }

    public static void vibrate() {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    // ---------- 声音 ----------

    /** 播放assets中的声音，返回声音id，失败为0 */
    public static int playSound(String soundName, boolean isLoop) {
        return MediaPlayerUtil.getInstance().playSound(soundName, isLoop);
    }

    /** 声音时长（秒），读不到时为0 */
    public static float soundDuration(String soundName) {
        MediaPlayer player = new MediaPlayer();
        try (AssetFileDescriptor fd = context().getAssets().openFd(soundName)) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
            // getDuration is in milliseconds; for example, 1500 gives 1.5.
            return player.getDuration() / 1000f;
        } catch (Exception e) {
            LogUtil.e(e);
            return 0;
        } finally {
            // Released in every case, so each call frees its MediaPlayer.
            player.release();
        }
    }

    public static void pauseSound(int soundId) {
        MediaPlayerUtil.getInstance().pauseSound(soundId);
    }

    public static void resumeSound(int soundId) {
        MediaPlayerUtil.getInstance().resumeSound(soundId);
    }

    public static void stopSound(int soundId) {
        MediaPlayerUtil.getInstance().stopSound(soundId);
    }

    public static void stopAllSound() {
        MediaPlayerUtil.getInstance().stopAllSound();
    }

    public static void pauseAllSound() {
        MediaPlayerUtil.getInstance().onPause();
    }

    public static void resumeAllSound() {
        MediaPlayerUtil.getInstance().onResume();
    }

    public static void changeAudioVolume(String soundId, float volume) {
        // Throws NumberFormatException when soundId is not a decimal integer.
        MediaPlayerUtil.getInstance().setVolume(Integer.parseInt(soundId), volume);
    }

    // ---------- 录音 ----------

    /** 有麦克风并已获得录音权限 */
    public static boolean canRecord() {
        return context().getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
                && context().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 录音到path（AAC，MP4封装）；format、encode是游戏按iOS给的格式，这里不用；采样率低于8000时用44100
     */
    public static synchronized void startRecord(String path, int width, int height, float format, float encode, float samplingRate) {
        // Stops and releases any earlier recorder, so only one records at a time.
        stopRecord();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, then prepare and
            // start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // For example, 0 or 5000 becomes 44100, and 16000 stays 16000.
            recorder.setAudioSamplingRate(samplingRate >= 8000 ? (int) samplingRate : 44100);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.e(e);
            // Releases the partly set-up recorder so the next startRecord begins clean.
            stopRecord();
        }
    }

    public static synchronized void stopRecord() {
        if (recorder != null) {
            try {
                // stop throws when nothing was captured; it is caught so release still runs.
                recorder.stop();
            } catch (RuntimeException e) {
                LogUtil.e(e);
            }
            recorder.release();
            recorder = null;
        }
    }

    /** 当前录音音量（分贝，-160到0）；没有录音时为-160 */
    public static synchronized float recordAveragePower() {
        int amplitude = recorder == null ? 0 : recorder.getMaxAmplitude();
        // getMaxAmplitude gives the peak since the previous call. For example, 32767 is 0 dB, 3277
        // is about -20 dB, and 0 is -160.
        return amplitude <= 0 ? -160f : (float) (20 * Math.log10(amplitude / 32767.0));
    }

    public static synchronized void playRecord(String path) {
        // Releases any earlier player, so only one recording plays at a time.
        stopPlayRecord();
        try {
            recordPlayer = new MediaPlayer();
            recordPlayer.setDataSource(path);
            recordPlayer.prepare();
            recordPlayer.start();
        } catch (Exception e) {
            LogUtil.e(e);
            stopPlayRecord();
        }
    }

    public static synchronized void stopPlayRecord() {
        if (recordPlayer != null) {
            recordPlayer.release();
            recordPlayer = null;
        }
    }

    // ---------- 静音监听 ----------

    public static void startMuteListen() {
        muteListening = true;
    }

    public static void stopMuteListen() {
        muteListening = false;
    }

    /** 监听中且设备为静音或振动模式 */
    public static boolean isMuteListen() {
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Always false unless startMuteListen was called. Vibrate mode counts as muted.
        return muteListening && audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
