package com.jalnoren.bbmodule.system.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Vibrator;

import com.jalnoren.aiolos.track.EventCache;
import com.jalnoren.bbmodule.system.jni.CallRoute;
import com.jalnoren.managers.AppAdManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.SpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Route commands as the game sends them: module, command and parameters in, response text out. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * Robolectric's application for this test; shadowOf(app) on it records the activities the
     * route commands start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * CallRoute.route answers JSON text holding "code" and "data". Empty text makes the JSONObject
     * constructor throw, so commands that answer nothing are checked with CallRoute.route
     * directly.
     */
    private static JSONObject call(String module, String command, String params) throws Exception {
        return new JSONObject(CallRoute.route(module, command, params));
    }

    private static Object data(String module, String command, String params) throws Exception {
        return call(module, command, params).get("data");
    }

    /**
     * In these tests a command that succeeds answers code 0.
     */
    private static int code(String module, String command, String params) throws Exception {
        return call(module, command, params).getInt("code");
    }

    /**
     * Each call takes the oldest activity start not yet read. Read it once per launch and in
     * order, or a pending earlier intent comes back instead.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void unknownModuleOrCommandAnswersNothing() {
        // An unknown module or command answers empty text, not an error object.
        assertEquals("", CallRoute.route("nope", "getDeviceInfo", "{}"));
        assertEquals("", CallRoute.route("system", "nope", "{}"));
    }

    @Test
    public void systemKeepsPrefsKeychainsAndReadsMeta() throws Exception {
        assertEquals(0, code("system", "setSharedPreferences", "{\"key\":\"k\",\"value\":\"v\"}"));
        assertEquals("v", data("system", "getSharedPreferences", "{\"key\":\"k\"}"));
        SpUtil.putInt("n", 5);
        // parmType picks the type read back: a value stored with putInt comes back as an Integer,
        // so it equals the int 5.
        assertEquals(5, data("system", "getStringForKey", "{\"key\":\"n\",\"parmType\":\"INT\"}"));
        assertEquals(1920, data("system", "getMetaData", "{\"key\":\"GAME_WIDTH\",\"parmType\":\"int\"}"));
        // A missing key is a parameter error, not empty data.
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("system", "getKeyChain", "{}"));

        call("system", "setKeyChain", "{\"key\":\"uid\",\"value\":\"42\"}");
        assertEquals("42", data("system", "getKeyChain", "{\"key\":\"uid\"}"));
        call("system", "deleteKeyChain", "{\"key\":\"uid\"}");
        // A deleted key reads back as an empty string.
        assertEquals("", data("system", "getKeyChain", "{\"key\":\"uid\"}"));
        String guid = (String) data("system", "getGUID", "");
        // Two calls answer the same GUID. Empty params are accepted by commands that take none.
        assertEquals(guid, data("system", "getGUID", ""));

        // The four-argument overload names a group, yet the three-argument getAllAKeyChain below
        // still lists the key set here.
        CallRoute.route("system", "setAKeyChain", "{\"key\":\"a\",\"value\":\"1\"}", "group");
        assertEquals("1", new JSONObject(CallRoute.route("system", "getAKeyChain", "{\"key\":\"a\"}", "group")).get("data"));
        assertEquals("{\"a\":\"1\"}", data("system", "getAllAKeyChain", ""));
        CallRoute.route("system", "removeAKeyChainKey", "{\"key\":\"a\"}", "group");
        assertEquals("{}", data("system", "getAllAKeyChain", ""));

        SpUtil.putString("SCHEME_URL_PARAMS", "open/page");
        assertEquals("open/page", data("system", "getSchemeUrlParams", ""));
        // Scheme parameters are handed out once: the second read answers "".
        assertEquals("", data("system", "getSchemeUrlParams", ""));
    }

    @Test
    public void accountPayAndPluginsRefuseWithoutTheirPlugins() throws Exception {
        // With no account, pay or plugin plugin present, queries answer false, and commands that
        // need one answer a parameter error or CODE_ERROR.
        assertEquals(false, data("account", "isLogin", ""));
        assertEquals(false, data("account", "isMembers", ""));
        assertEquals(false, data("account", "checkIsPaid", "{\"productId\":\"p\"}"));
        assertEquals(RouteResult.CODE_ERROR, code("account", "thirdPay", "{}"));
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("account", "showPay", "{\"payPlansId\":\"1\"}"));
        assertEquals(false, data("account", "showPrivacyAgreement", "{\"isVertical\":true}"));
        assertEquals(false, data("plugin", "checkIsPaid", "{\"productId\":\"p\"}"));
        assertEquals(false, data("plugin", "isInspireOpen", ""));
        assertEquals(false, data("plugin", "isPlayInspireVideo", ""));
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("plugin", "showVerify", "{\"kind\":1}"));
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("plugin", "exitgameanalytics", "{\"type\":1}"));
        assertEquals(false, data("soundEvaluation", "isEnable", ""));
        // Empty params are refused, while plain non-JSON text such as "hello" is accepted.
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("soundEvaluation", "start", ""));
        assertEquals(0, code("soundEvaluation", "start", "hello"));
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("music", "openMusicPlayPage", "{\"albumName\":\"a\"}"));
        assertEquals("", data("superApp", "getSuperAppDatas", ""));
        assertEquals(0, code("character", "showCharactersRest", "{\"time\":10}"));
    }

    @Test
    public void analyticsRecordsAiolosEvents() throws Exception {
        // var1 is required: without it the answer is CODE_FAILURE rather than a parameter error.
        assertEquals(0, code("analytics", "aiolosRecordEvent", "{\"var1\":\"ev1\",\"var2\":\"lbl\"}"));
        // EventCache is shared by every test in the process, so look for a matching line rather
        // than an exact list.
        assertTrue(EventCache.getInstance().getEventList().stream().anyMatch(line -> line.contains("ev1") && line.contains("lbl")));
        assertEquals(RouteResult.CODE_FAILURE, code("analytics", "aiolosRecordEvent", "{\"var2\":\"lbl\"}"));
        assertEquals(0, code("analytics", "caughtLuaError", "{\"error\":\"nil value\"}"));
        assertEquals(0, code("analytics", "umengEventValueWithMap", "{\"id\":\"e\",\"key\":\"k\",\"value\":\"v\",\"du\":2}"));
        assertEquals(RouteResult.CODE_FAILURE, code("analytics", "uGameUse", ""));
        // The "json" parameter is itself JSON text carried as a string, which is why its quotes
        // are escaped twice.
        assertEquals(0, code("analytics", "umengEventValueWithJson", "{\"id\":\"e\",\"json\":\"{\\\"a\\\":1}\"}"));
    }

    @Test
    public void adDataComesFromTheGoogleSelfAdsOnThisBuild() throws Exception {
        AppAdManager.get().startUp(); // as the ad manager's start does
        // kind is passed as the string "1". The startup slot answers its landscape image.
        assertTrue(data("plugin", "getADData", "{\"kind\":\"1\"}").toString().contains("startup_h.png"));
        assertTrue(data("plugin", "getDefaultData", "{\"kind\":\"19\"}").toString().contains("\"app_name\":\"Farm\""));
    }

    /**
     * Installs a package with version code 7 and a main activity carrying a MAIN/LAUNCHER filter.
     * Without the filter the package counts as installed, but a launch-intent lookup finds no
     * activity.
     */
    private void installLaunchable(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(7);
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void appChecksInstallsAndLaunchesApps() throws Exception {
        // isWXInstalled looks for this package.
        installLaunchable("com.tencent.mm");
        assertEquals(true, data("app", "isWXInstalled", ""));
        assertEquals(false, data("app", "isQQInstalled", ""));
        // Every key asked for appears in the answer; a key that is not installed maps to false
        // rather than being left out.
        assertEquals("{\"com.tencent.mm\":true,\"x.y\":false}",
                data("app", "isAppInstalled", "{\"appKeys\":[\"com.tencent.mm\",\"x.y\"]}").toString());
        // This is the 7 set by installLaunchable.
        assertEquals(7, data("app", "getApkVersionCode", "{\"appKey\":\"com.tencent.mm\"}"));

        // isCleanup true launches with FLAG_ACTIVITY_CLEAR_TASK.
        assertEquals(0, code("app", "launchApp", "{\"appKey\":\"com.tencent.mm\",\"isCleanup\":true}"));
        Intent launch = nextStarted();
        assertEquals("com.tencent.mm", launch.getComponent().getPackageName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        call("app", "uninstallApp", "{\"appKey\":\"x.y\"}");
        Intent delete = nextStarted();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        // Uninstalling starts ACTION_DELETE on a "package:" URI.
        assertEquals("package:x.y", delete.getDataString());

        assertEquals("{\"x.y\":false}", data("app", "existsApk", "{\"appKeys\":[\"x.y\"]}").toString());
        // existsApk checks the file at ApkUtil.getApkPath; a one-byte file is enough.
        File apk = new File(ApkUtil.getApkPath("x.y"));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        assertEquals("{\"x.y\":true}", data("app", "existsApk", "{\"appKeys\":[\"x.y\"]}").toString());
        // An APK already on disk reports its progress as the text "100".
        assertEquals("100", data("app", "getApkDlProgress", "{\"appKey\":\"x.y\",\"url\":\"https://cdn.example/x.apk\"}"));
        call("app", "installApk", "{\"appKey\":\"x.y\"}");
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("app", "installApk", "{}"));
    }

    @Test
    public void audioCameraDrivesCameraVibratorAndRecorder() throws Exception {
        // No cameras are registered yet, so switching is refused.
        assertEquals(false, data("audioCamera", "canSwitchCamera", ""));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        assertEquals(true, data("audioCamera", "canSwitchCamera", ""));
        // Position 0 is refused. Opening at 2 reads back 2, and switchCamera then gives 1 whatever
        // position it is passed.
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("audioCamera", "openCamera", "{\"position\":0}"));
        call("audioCamera", "openCamera", "{\"position\":2}");
        assertEquals(true, data("audioCamera", "isCameraOpen", ""));
        assertEquals(2, data("audioCamera", "getCamarePosition", ""));
        call("audioCamera", "switchCamera", "{\"position\":0}");
        assertEquals(1, data("audioCamera", "getCamarePosition", ""));
        call("audioCamera", "closeCamera", "");
        assertEquals(false, data("audioCamera", "isCameraOpen", ""));

        call("audioCamera", "vibrate", "");
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Read before any recording has started.
        assertEquals(-160.0, data("audioCamera", "recordAveragePower", ""));
        String record = "{\"path\":\"" + new File(app.getCacheDir(), "r.m4a") + "\",\"format\":1,\"encode\":2,\"samplingRate\":16000}";
        assertEquals(0, code("audioCamera", "startRecord", record));
        call("audioCamera", "stopRecord", "");
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("audioCamera", "pauseSound", "{}"));
    }

    @Test
    public void fileSystemWorksOnFilesAssetsAndZips() throws Exception {
        File dir = app.getFilesDir();
        File zip = new File(dir, "pack.zip");
        // The entry sits in a subdirectory, so unZip has to create a/ under the target.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a/b.txt"));
            out.write("hi".getBytes());
        }
        String unzip = "{\"filePath\":\"" + zip + "\",\"desPath\":\"" + dir + "/out\"}";
        assertEquals(true, data("fileSystem", "unZip", unzip));
        assertEquals("hi", new String(Files.readAllBytes(new File(dir, "out/a/b.txt").toPath())));
        // checkFileInFilesDir takes a path relative to the files directory; isExistInSDCard takes
        // an absolute one.
        assertEquals(true, data("fileSystem", "checkFileInFilesDir", "{\"filePath\":\"out/a/b.txt\"}"));
        assertEquals(true, data("fileSystem", "isExistInSDCard", "{\"filePath\":\"" + zip + "\"}"));
        // A missing archive answers false as data. A missing desPath is a parameter error.
        assertEquals(false, data("fileSystem", "unZip", "{\"filePath\":\"" + dir + "/none.zip\",\"desPath\":\"" + dir + "\"}"));
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("fileSystem", "unZip", "{\"filePath\":\"x\"}"));

        assertEquals(true, data("fileSystem", "existsAssets", "{\"filePath\":\"frame/frame_top.png\"}"));
        assertEquals(false, data("fileSystem", "existsAssets", "{\"filePath\":\"frame/none.png\"}"));
        // Four is the number of files in the test assets under frame/.
        assertEquals(4, call("fileSystem", "assetsPathFiles", "{\"dirPath\":\"frame\"}").getJSONArray("data").length());
        call("fileSystem", "copyAssets", "{\"filePath\":\"frame/frame_top.png\",\"dir\":\"" + dir + "/img\",\"fileName\":\"top.png\"}");
        String png = "{\"filePath\":\"" + dir + "/img/top.png\"}";
        assertEquals(true, data("device", "isCompletePng", png));
        File cut = new File(dir, "cut.png");
        byte[] bytes = Files.readAllBytes(new File(dir, "img/top.png").toPath());
        // Cutting the final 4 bytes (the CRC of the PNG end chunk) leaves an incomplete PNG.
        Files.write(cut.toPath(), java.util.Arrays.copyOf(bytes, bytes.length - 4));
        assertEquals(false, data("device", "isCompletePng", "{\"filePath\":\"" + cut + "\"}"));

        assertEquals(true, data("fileSystem", "removeFile", png));
        // Removing a file that is already gone answers false.
        assertEquals(false, data("fileSystem", "removeFile", png));
        call("fileSystem", "removeDirectory", "{\"dirPath\":\"" + dir + "/out\"}");
        assertFalse(new File(dir, "out").exists());
    }

    @Test
    public void openAndDeviceCommandsReachTheSystem() throws Exception {
        call("open", "openBrowser", "{\"url\":\"https://www.example.com/\"}");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.example.com/", view.getDataString());
        // openApp on a package that is not installed is a parameter error.
        assertEquals(RouteResult.CODE_PARAM_ERROR, code("open", "openApp", "{\"key\":\"x.y\"}"));
        assertEquals(0, code("open", "openActivity", "{\"url\":\"https://www.example.com/c\"}"));

        call("device", "showToast", "{\"toastStr\":\"saved\"}");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Build.VERSION.RELEASE, data("device", "getSystemVersion", ""));
        // Only a lower bound is checked, because the reported total may be 0 here.
        assertTrue(((Number) data("device", "getTotalMemory", "")).longValue() >= 0);

        // the push code reaches openProtocol by reflection
        Class.forName("com.jalnoren.bbmodule.system.jni.PlatformSystem").getMethod("openProtocol", String.class, String.class)
                .invoke(null, "jalnoren://open/page", "4");
        // openProtocol starts an activity with the scheme URI as its data.
        assertEquals("jalnoren://open/page", nextStarted().getDataString());
    }

    @Test
    public void superAppLaunchParamsAreReadOnceAndPassedEncoded() throws Exception {
        SpUtil.putString("LAUNCH_APP_PARAMS", "a=1");
        assertEquals("a=1", data("superApp", "getLaunchAppParams", ""));
        // Launch parameters are handed out once, like scheme parameters.
        assertEquals("", data("superApp", "getLaunchAppParams", ""));

        installLaunchable("com.example.child");
        call("superApp", "launchAppWithParams", "{\"appKey\":\"com.example.child\",\"params\":\"a=1&b=2\"}");
        // The parameters are URL-encoded into the extra: "a=1&b=2" becomes "a%3D1%26b%3D2".
        assertEquals("a%3D1%26b%3D2", nextStarted().getStringExtra("LAUNCH_APP_PARAMS"));
    }
}
