/*
 * Exposes file, asset, unzip and download operations from PlatformSystem as route actions. After
 * the base class receives the request, setRequest switches on the action name to one private
 * method. That method reads its string parameters, rejects the request with invalidParam when a
 * required one is empty, and then calls the platform. Queries answer with the platform's boolean,
 * string or path list, while commands answer with success. Several action names map to methods
 * with different names, so the switch is the place to check which one runs.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;

/**
 * Description : 文件系统相关
 */
public class FileSystemCommandHandler extends BaseRouteHandler {
    public FileSystemCommandHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        super.setRequest(request);

        // Note the pairings here. The removeFile action runs removeFileWithResult, which answers
        // with the boolean. The removeApkFile action runs removeFile, which drops that result and
        // answers success. A null action throws NullPointerException from the String switch, and
        // unknown actions set no response here.
        switch (request.action) {
            case "isExistInSDCard":
                isExistInSdCard();
                break;
            case "copyAssets":
                copyAssets();
                break;
            case "deleteDir4SDCard":
                deleteSdCardDirectory();
                break;
            case "pauseDownloadFile":
                pauseDownloadFile();
                break;
            case "dlApk":
                downloadApk();
                break;
            case "removeFile":
                removeFileWithResult();
                break;
            case "removeFileForThread":
                removeDirectoryInThread();
                break;
            case "assetsPathFiles":
                listAssetsFiles();
                break;
            case "downloadFile":
                downloadFile();
                break;
            case "cancel":
                cancelDownload();
                break;
            case "existsAssets":
                existsInAssets();
                break;
            case "cancelDownloadFile":
                cancelDownloadFile();
                break;
            case "unZip":
                unzip();
                break;
            case "getApkDlProgress":
                getApkDownloadProgress();
                break;
            case "checkFileInFilesDir":
                checkFileInFilesDir();
                break;
            case "getDownloadProcess":
                getDownloadProcess();
                break;
            case "download":
                download();
                break;
            case "removeApkFile":
                removeFile();
                break;
            case "removeDirectory":
                removeDirectory();
                break;

        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as missing, so an absent filePath is rejected
     * before the platform is asked.
     */
    private void isExistInSdCard() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        respondWithBoolean(PlatformSystem.isExistInSDCard(filePath));

    }

    /**
     * filePath, dir and fileName must all be non-empty. Success is set after copyAssets returns,
     * with no outcome checked.
     */
    private void copyAssets() {
        String filePath = getString("filePath");
        String dir = getString("dir");
        String fileName = getString("fileName");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.copyAssets(filePath, dir, fileName);
        setResponse(RouteResult.success());
    }

    private void deleteSdCardDirectory() {
        String dirPath = getString("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.deleteDir4SDCard(dirPath);
        setResponse(RouteResult.success());
    }

    private void pauseDownloadFile() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.pauseDownloadFile(filePath);
        setResponse(RouteResult.success());
    }

    /**
     * url, appKey and adType are required, while rightNow is read as a boolean and never rejected.
     */
    private void downloadApk() {
        String url = getString("url");
        String appKey = getString("appKey");
        String adType = getString("adType");
        boolean rightNow = getBoolean("rightNow");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(adType)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.dlApk(url, appKey, adType, rightNow);
        setResponse(RouteResult.success());
    }

    /**
     * Reached by the removeApkFile action. The boolean from PlatformSystem.removeFile is not used,
     * so the response is success whatever it returns.
     */
    private void removeFile() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.removeFile(filePath);
        setResponse(RouteResult.success());
    }

    private void removeDirectory() {
        String dirPath = getString("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.removeDirectory(dirPath);
        setResponse(RouteResult.success());
    }

    /**
     * Requires url, savePath and suffixName, and reports nothing beyond success.
     */
    private void download() {
        String url = getString("url");
        String savePath = getString("savePath");
        String suffixName = getString("suffixName");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath) || TextUtils.isEmpty(suffixName)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.download(url, savePath, suffixName);
        setResponse(RouteResult.success());
    }

    /**
     * Reached by the removeFile action; it answers with the boolean that PlatformSystem.removeFile
     * returns.
     */
    private void removeFileWithResult() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        respondWithBoolean(PlatformSystem.removeFile(filePath));
    }

    /**
     * Uses the same dirPath check as removeDirectory but calls removeDirectoryThread. Success is
     * answered as soon as that call returns.
     */
    private void removeDirectoryInThread() {
        String dirPath = getString("dirPath");
        if (TextUtils.isEmpty(dirPath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.removeDirectoryThread(dirPath);
        setResponse(RouteResult.success());
    }

    /**
     * This is the only method here that skips validation. dirPath goes straight to filepathes even
     * if null or empty, and the result is returned through respondWithPaths.
     */
    private void listAssetsFiles() {
        String dirPath = getString("dirPath");
        respondWithPaths(PlatformSystem.filepathes(dirPath));
    }

    /**
     * url, filePath and spKey are required. appKey may be empty and is passed on as read, as is
     * isInstallation.
     */
    private void downloadFile() {
        String url = getString("url");
        String filePath = getString("filePath");
        String spKey = getString("spKey");
        String appKey = getString("appKey");
        boolean isInstallation = getBoolean("isInstallation");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(spKey)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.downloadFile(url, filePath, spKey, appKey, isInstallation);
        setResponse(RouteResult.success());
    }

    private void cancelDownload() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.cancel(filePath);
        setResponse(RouteResult.success());
    }

    private void existsInAssets() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        respondWithBoolean(PlatformSystem.existsAssets(filePath));
    }

    /**
     * Both filePath and spKey must be present, unlike cancelDownload, which needs only filePath.
     */
    private void cancelDownloadFile() {
        String filePath = getString("filePath");
        String spKey = getString("spKey");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(spKey)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        PlatformSystem.cancelDownloadFile(filePath, spKey);
        setResponse(RouteResult.success());
    }

    /**
     * Answers with unzip's boolean, so unlike the void commands the caller sees what the platform
     * returned.
     */
    private void unzip() {
        String filePath = getString("filePath");
        String desPath = getString("desPath");
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(desPath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        respondWithBoolean(PlatformSystem.unzip(filePath, desPath));

    }

    /**
     * url and appKey are required, and filePath is optional and picks the overload. If only url
     * and appKey are sent, filePath is empty and the two-argument getApkDlProgress runs. If
     * filePath is set, the three-argument one runs. Either string is returned unchanged.
     */
    private void getApkDownloadProgress() {
        String url = getString("url");
        String appKey = getString("appKey");
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(appKey)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        String result;
        if (TextUtils.isEmpty(filePath)) {
            result = PlatformSystem.getApkDlProgress(url, appKey);
        } else {
            result = PlatformSystem.getApkDlProgress(url, appKey, filePath);
        }
        respondString(result);
    }

    private void checkFileInFilesDir() {
        String filePath = getString("filePath");
        if (TextUtils.isEmpty(filePath)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        respondWithBoolean(PlatformSystem.checkFileInFilesDir(filePath));
    }

    /**
     * spKey is the only parameter, and the platform's string is returned as is.
     */
    private void getDownloadProcess() {
        String spkey = getString("spKey");
        if (TextUtils.isEmpty(spkey)) {
            setResponse(RouteResult.invalidParam());
            return;
        }
        respondString(PlatformSystem.getDownloadProcess(spkey));
    }
}
