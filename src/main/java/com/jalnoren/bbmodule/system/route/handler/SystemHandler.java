/*
 * Dispatches system-level route actions. Some report device facts: network type, OS version, total
 * and available memory, free SD space. Others act: check PNG completeness, scale images, play a
 * movie, share, show toasts, write game logs, open the album or a browser, leave praise, join a
 * group. Most actions delegate to PlatformSystem. Checks treat an empty string or a zero number as
 * missing and answer invalidParam. Image scaling turns an IOException into a failure response, and
 * unmatched actions set no response here.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.SdUtil;

import java.io.IOException;

/**
 * 系统相关方法
 */
public class SystemHandler extends BaseRouteHandler {

    public SystemHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);
        switch (request.action) {
            case "getNetworkType":
                getNetworkType();
                break;
            case "isCompletePng":
                isCompletePng();
                break;
            case "imageScaleByPercentage":
                scaleImageByPercentage();
                break;
            case "imageScaleBySize":
                scaleImageBySize();
                break;
            case "playBoxMovie":
                playBoxMovie();
                break;
            case "giveMePraise":
                giveMePraise();
                break;
            case "shareOne":
                shareOne();
                break;
            case "getTotalMemory":
                getTotalMemory();
                break;
            case "getAvailMemory":
                getAvailMemory();
                break;
            case "showToast":
                showToast();
                break;
            case "joinQQGroup":
                joinQQGroup();
                break;
            case "getSystemVersion":
                getSystemVersion();
                break;
            case "openAlbum":
                openAlbum();
                break;
            case "saveImageToAlbum":
                saveImageToAlbum();
                break;
            case "addGameLog":
                addGameLog();
                break;
            case "isCurrentHaveSDCardPermission":
                isCurrentHaveSDCardPermission();
                break;
            case "getSDAvailableSizeByte":
                getSDAvailableSizeByte();
                break;
            case "openBrowser":
                openBrowser();
                break;
        }
    }

    /**
     * Success is sent right after the call; no album selection comes back through this response.
     */
    private void openAlbum() {
        PlatformSystem.openAlbum();
        setResponse(RouteResult.success());
    }

    private void getSystemVersion() {
        respondString(Build.VERSION.RELEASE);
    }

    /**
     * When the service lookup returns null the response is an int 0; otherwise getMemoryInfo fills
     * info and totalMem goes back as a long, so callers should accept either numeric form.
     */
    private void getTotalMemory() {
        ActivityManager manager = (ActivityManager) App.get().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (manager == null) {
            respondWithInt(0);
        } else {
            manager.getMemoryInfo(info);
            respondWithLong(info.totalMem);
        }
    }

    private void openBrowser() {
        String url = getString("url");
        if (TextUtils.isEmpty(url)) {
            setResponse(RouteResult.invalidParam());
        } else {
            PlatformSystem.openBrowser(url);
            setResponse(RouteResult.success());
        }
    }

    private void giveMePraise() {
        String appKey = getString("appKey");
        if (TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.invalidParam());
        } else {
            PlatformSystem.giveMePraise(appKey);
            setResponse(RouteResult.success());
        }
    }

    private void playBoxMovie() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.invalidParam());
        } else {
            PlatformSystem.playBoxMovie(filePath);
            setResponse(RouteResult.success());
        }
    }

    private void saveImageToAlbum() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.invalidParam());
        } else {
            PlatformSystem.saveImageToAlbum(filePath);
            setResponse(RouteResult.success());
        }
    }

    /**
     * A scale of 0 is rejected along with empty paths, but negative values pass. The double is
     * narrowed to float, for example 0.5 becomes 0.5f.
     */
    private void scaleImageByPercentage() {
        String src = getString("pathIn");
        String dst = getString("pathOut");
        double scale = getDouble("scale");
        if (TextUtils.isEmpty(src) ||
                TextUtils.isEmpty(dst) ||
                scale == 0) {
            setResponse(RouteResult.invalidParam());
        } else {
            try {
                // The current activity is passed as context, and success is reported only if
                // scaleImage returns without an IOException.
                BitmapUtil.scaleImage(App.get().curActivity, src, dst, (float) scale);
                setResponse(RouteResult.success());
            } catch (IOException e) {
                setResponse(RouteResult.failure());
                e.printStackTrace();
            }
        }
    }

    /**
     * All five inputs are required, with platform 0 counting as missing; the last two arguments to
     * shareOne are always passed as 0.
     */
    private void shareOne() {
        int platform = getInt("platform");
        String title = getString("title");
        String text = getString("text");
        String imagePath = getString("imagePath");
        String url = getString("url");
        if (platform == 0 ||
                TextUtils.isEmpty(title) ||
                TextUtils.isEmpty(text) ||
                TextUtils.isEmpty(imagePath) ||
                TextUtils.isEmpty(url)) {
            setResponse(RouteResult.invalidParam());
        } else {
            PlatformSystem.shareOne(platform, title, text, imagePath, url, 0, 0);
            setResponse(RouteResult.success());
        }
    }

    /**
     * isLongToast picks between showToastLong and showToast; the message itself must be non-empty.
     */
    private void showToast() {
        String toastStr = getString("toastStr");
        boolean isLongToast = getBoolean("isLongToast");
        if (TextUtils.isEmpty(toastStr)) {
            setResponse(RouteResult.invalidParam());
        } else {
            if (isLongToast) {
                PlatformSystem.showToastLong(toastStr);
            } else {
                PlatformSystem.showToast(toastStr);
            }
            setResponse(RouteResult.success());
        }
    }

    /**
     * Only msg is checked; the second argument is always "0" and type is read and passed without
     * validation.
     */
    private void addGameLog() {
        String msg = getString("msg");
        if (TextUtils.isEmpty(msg)) {
            setResponse(RouteResult.invalidParam());
        } else {
            PlatformSystem.addGameLog(msg, "0", getInt("type"));
            setResponse(RouteResult.success());
        }
    }

    /**
     * Width and height are read as doubles, checked against zero, then truncated by the int cast,
     * so 120.9 reaches scaleImage as 120.
     */
    private void scaleImageBySize() {
        String src = getString("pathIn");
        String dst = getString("pathOut");
        double targetWidth = getDouble("width");
        double targetHeight = getDouble("height");
        if (TextUtils.isEmpty(src) ||
                TextUtils.isEmpty(dst) ||
                targetWidth == 0 ||
                targetHeight == 0) {
            setResponse(RouteResult.invalidParam());
        } else {
            try {
                BitmapUtil.scaleImage(App.get().curActivity, src, dst, (int) targetWidth, (int) targetHeight);
                setResponse(RouteResult.success());
            } catch (IOException e) {
                setResponse(RouteResult.failure());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup as getTotalMemory but reports availMem, with the same int 0 answer when the
     * manager is null.
     */
    private void getAvailMemory() {
        ActivityManager manager = (ActivityManager) App.get().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (manager == null) {
            respondWithInt(0);
        } else {
            manager.getMemoryInfo(info);
            respondWithLong(info.availMem);
        }
    }

    /**
     * An empty path is rejected before PlatformSystem.isCompletePng is called; otherwise its
     * boolean is returned directly.
     */
    private void isCompletePng() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.invalidParam());
        } else {
            respondWithBoolean(PlatformSystem.isCompletePng(filePath));
        }
    }

    private void getNetworkType() {
        respondString(NetUtil.getNetworkType());
    }

    private void isCurrentHaveSDCardPermission() {
        respondWithBoolean(PlatformSystem.isCurrentHaveSDCardPermission());
    }

    /**
     * The argument passed to SdUtil depends only on ApkUtil.isInternationalApp: 200_000_000 when
     * it is true, 300_000_000 otherwise.
     */
    private void getSDAvailableSizeByte() {
        if (ApkUtil.isInternationalApp()) {
            respondWithLong(SdUtil.getGameSDAvailableSizeByte(200_000_000));
        } else {
            respondWithLong(SdUtil.getGameSDAvailableSizeByte(300_000_000));
        }
    }

    /**
     * Takes no parameters and always answers success once the call returns.
     */
    private void joinQQGroup() {
        PlatformSystem.joinQQGroup();
        setResponse(RouteResult.success());
    }

}
