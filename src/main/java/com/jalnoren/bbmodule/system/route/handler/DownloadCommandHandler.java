/*
 * Maps download actions onto static DownloadManagerPao calls. These start plain, simple, APK and
 * ZIP downloads, pause or cancel a task by URL or file path, and query a task's state. setRequest
 * passes the request to the base class and then switches on the action name. None of the start,
 * pause or cancel methods validates its parameters, and each reports success as soon as the
 * manager call returns. The two query methods instead serialize the returned BaseDownloadInfo
 * through downloadInfoToJson and answer with that string.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.plugins.pao.DownloadManagerPao;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCommandHandler extends BaseRouteHandler {
    public DownloadCommandHandler(String module) {
        super(module);
    }

    /**
     * Unmatched actions set no response here, and a null action throws NullPointerException from
     * the String switch.
     */
    @Override
    protected void setRequest(RouteRequest request) {
        super.setRequest(request);
        switch (request.action) {
            case "startDownload":
                startDownload();
                break;
            case "startSimpleDownload":
                startSimpleDownload();
                break;
            case "startApkDownload":
                startApkDownload();
                break;
            case "startZipDownload":
                startZipDownload();
                break;
            case "pauseByUrl":
                pauseDownloadByUrl();
                break;
            case "pauseByFilePath":
                pauseDownloadByFilePath();
                break;
            case "cancelByUrl":
                cancelDownloadByUrl();
                break;
            case "cancelByFilePath":
                cancelDownloadByFilePath();
                break;
            case "getDownloadInfoByUrl":
                getDownloadInfoByUrl();
                break;
            case "getDownloadInfoByFilePath":
                getDownloadInfoByFilePath();
                break;
        }
    }

    /**
     * 开始一个下载
     */
    public void startDownload() {
        String url = getString("url");
        String title = getString("title");
        String filePath = getString("filePath");
        String iconUrl = getString("iconUrl");
        Boolean restart = getBoolean("restart");
        // restart is boxed into a Boolean for the call. The fifth argument is fixed to false and
        // the last to null.
        DownloadManagerPao.startDownload(url, title, filePath, iconUrl, false, restart, null);
        setResponse(RouteResult.success());
    }


    /**
     * 开始一个简单的下载，没有回调
     */
    public void startSimpleDownload() {
        String url = getString("url");
        String filePath = getString("filePath");
        Boolean restart = getBoolean("restart");
        // Passes null as the final argument; url and filePath go through unchecked, even when
        // empty.
        DownloadManagerPao.startSimpleDownload(url, filePath, restart, null);
        setResponse(RouteResult.success());
    }


    /**
     * 开始下载APK
     */
    public void startApkDownload() {
        String url = getString("url");
        String title = getString("title");
        String filePath = getString("filePath");
        String iconUrl = getString("iconUrl");
        String packageName = getString("packageName");
        boolean installation = getBoolean("install");
        boolean restart = getBoolean("restart");
        // The request's type, not a parameter, picks the code. "1", "2" and "3" map to "10001",
        // "10002" and "10003", while null or any other value, such as "4", keeps the default
        // "10000".
        String type = "10000";
        if (request.type != null) {
            if (request.type.equals("1")) {
                type = "10001";
            } else if (request.type.equals("2")) {
                type = "10002";
            } else if (request.type.equals("3")) {
                type = "10003";
            }
        }
        DownloadManagerPao.startDownloadApk(url, title, filePath, iconUrl, packageName, installation, false, restart, type, null);
        setResponse(RouteResult.success());
    }

    /**
     * 开始下载ZIP
     */
    public void startZipDownload() {
        String url = getString("url");
        String title = getString("title");
        String filePath = getString("filePath");
        String iconUrl = getString("iconUrl");
        String upZipPath = getString("upZipPath");
        boolean restart = getBoolean("restart");
        // Unlike startDownload, the flag before restart is passed as true here.
        DownloadManagerPao.startDownloadZip(url, title, filePath, iconUrl, upZipPath, true, restart, null);
        setResponse(RouteResult.success());
    }

    /**
     * 根据URL暂停下载
     */
    public void pauseDownloadByUrl() {
        String url = getString("url");
        // An empty or unknown URL is not detected here; success is reported regardless.
        DownloadManagerPao.pauseByUrl(url);
        setResponse(RouteResult.success());
    }

    /**
     * 根据文件路径暂停下载
     */
    public void pauseDownloadByFilePath() {
        String filePath = getString("filePath");
        DownloadManagerPao.pauseByFilePath(filePath);
        setResponse(RouteResult.success());
    }

    /**
     * 根据URL取消下载，可实时删除文件
     */
    public void cancelDownloadByUrl() {
        String url = getString("url");
        boolean deleteFile = getBoolean("deleteFile");
        DownloadManagerPao.cancelByUrl(url, deleteFile);
        setResponse(RouteResult.success());
    }

    /**
     * 根据文件路径取消下载，可实时删除文件
     */
    public void cancelDownloadByFilePath() {
        String filePath = getString("filePath");
        boolean deleteFile = getBoolean("deleteFile");
        DownloadManagerPao.cancelByFilePath(filePath, deleteFile);
        setResponse(RouteResult.success());
    }

    /**
     * 根据URL查询下载任务
     */
    public void getDownloadInfoByUrl() {
        String url = getString("url");
        // If the lookup returns null, the caller still gets the string {} rather than an error,
        // because downloadInfoToJson handles null.
        respondString(downloadInfoToJson(DownloadManagerPao.getDownloadInfoByUrl(url)));
    }

    /**
     * 根据文件路径查询下载任务
     */
    public void getDownloadInfoByFilePath() {
        String filePath = getString("filePath");
        respondString(downloadInfoToJson(DownloadManagerPao.getDownloadInfoByFilePath(filePath)));
    }

    /**
     * Builds a flat JSON string from a task, and null gives "{}". id, filePath, url and
     * errorMessage are written only when non-empty, while the byte counts, progress, state and
     * error code are always written. So a task with no URL yields an object without a url key but
     * with soFarBytes and totalBytes. If put throws JSONException, the stack trace is printed and
     * the keys added so far are still returned.
     */
    public String downloadInfoToJson(BaseDownloadInfo info) {
        JSONObject json = new JSONObject();
        if (info == null) return json.toString();
        try {
            if (!TextUtils.isEmpty(info.getId())) {
                json.put("id", info.getId());
            }
            if (!TextUtils.isEmpty(info.getFilePath())) {
                json.put("filePath", info.getFilePath());
            }
            if (!TextUtils.isEmpty(info.getUrl())) {
                json.put("url", info.getUrl());
            }
            json.put("soFarBytes", info.getSoFarBytes());
            json.put("totalBytes", info.getTotalBytes());
            json.put("progress", info.getProgress());
            json.put("downloadState", info.getDownloadState());
            json.put("errorCode", info.getErrorCode());
            if (!TextUtils.isEmpty(info.getErrorMessage())) {
                json.put("errorMessage", info.getErrorMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

}
