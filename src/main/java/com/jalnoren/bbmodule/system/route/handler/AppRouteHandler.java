/*
 * Answers app-management route requests by method name: installed and market checks, market jumps,
 * downloads, installs, uninstalls, launches and opening apps. Most handlers first check their
 * required string parameters. If one is empty they reply RouteResult.invalidParam; otherwise they
 * call PlatformSystem, a utility class or a manager and reply with success or with the returned
 * data. Handlers driven by OpenAppBean parse the whole raw request value with Gson and also
 * require a non-empty appKey parameter. Cases that end with return and cases that end with break
 * behave the same, because nothing follows the switch.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.analysis.AnalysisEventFactory;
import com.jalnoren.analysis.ChannelEventFactory;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.managers.DownloadAndInstallApkManager;
import com.jalnoren.plugins.pao.BaseDownloadManagerPao;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BusinessMarketUtil;
import com.jalnoren.utils.MarketUtil;
import com.jalnoren.utils.UserUtil;
import com.jalnoren.utils.downloadutils.SystemDownloadInfo;
import com.google.gson.Gson;

import java.util.List;

/**
 * Description: 应用模块路由处理类，包含安装、卸载等方法
 */
public class AppRouteHandler extends BaseRouteHandler{

    public AppRouteHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        // Base handling runs first, so the request is set on the base class before any handler
        // reads parameters.
        super.setRequest(request);
        switch (request.method) {
            case "isWXInstalled"://微信App是否已安装
                checkWXInstalled();
                break;
            case "isQQInstalled"://QQApp是否已安装
                checkQQInstalled();
                break;
            case "isAppInstalled"://apk是否已安装
                checkAppInstalled();
                break;
            case "checkSamsungMarket"://是否安装了三星应用商店
                checkSamsungMarket();
                break;
            case "checkXiaoMiMarket"://是否安装了小米应用商店
                checkXiaoMiMarket();
                break;
            case "checkDownloadMarket"://是否有下载应用市场
                checkDownloadMarket();
                break;
            case "existsApk"://是否存在apk源文件
                checkApkExists();
                // Return here has the same effect as break, since the switch is the last
                // statement.
                return;
            case "getApkVersionCode"://获取apk的应用版本号
                getApkVersionCode();
                break;
            case "installApk"://安装apk
                installApk();
                break;
            case "uninstallApp"://卸载app
                uninstallApp();
                break;
            case "getApkDlProgress"://获取apk的下载进度
                getApkDownloadProgress();
                break;
            case "openLink"://打开推荐应用
                openLink();
                break;
            case "joinQQGroup"://加入QQ群
                joinQQGroup();
                return;
            case "openMarketOrTip"://跳转应用市场
                openMarketOrTip();
                break;
            case "openOtherMarket"://跳转其他市场
                openOtherMarket();
                break;
            case "downloadApk"://下载apk
                downloadApk();
                break;
            case "downloadFromServer"://从服务器下载
                downloadFromServer();
                break;
            case "installApkWithInfo"://根据应用信息安装apk
                installApkWithInfo();
                break;
            case "launchApp"://启动应用
                launchApp();
                break;
            case "install"://安装文件
                installApp();
                break;
            case "openApp"://打开应用
                openApp();
                return;
            // An unmatched method name sets no response in this class.
            default:
                break;
        }
    }

    /**
     * 跳转到QQ群
     */
    private void joinQQGroup() {
        String key = getString("groupKey");
        if (TextUtils.isEmpty(key)) {
            setResponse(RouteResult.invalidParam());
        } else {
            // The boolean from joinQQGroup decides between success and failure; an empty groupKey
            // never reaches it.
            if (UserUtil.joinQQGroup(key)) {//如果正常加群
                setResponse(RouteResult.success());
            } else {//加群失败
                setResponse(RouteResult.failure());
            }
        }
    }

    /**
     * 第三方应用启动
     */
    private void launchApp() {
        String pkg = getString("appKey");
        if (TextUtils.isEmpty(pkg)) {
            setResponse(RouteResult.invalidParam());
        } else {
            // The Boolean is passed to launchApp as it is, with no default applied here.
            Boolean isCleanup = getBoolean("isCleanup");
            PlatformSystem.launchApp(pkg, isCleanup);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 根据应用信息安装apk
     */
    private void installApkWithInfo() {
        // Two things are required: the raw request value, which becomes the bean, and a non-empty
        // appKey parameter. Either empty gives invalidParam.
        String requestJson = getRequestValue();
        String appKey = getString("appKey");
        if (!TextUtils.isEmpty(requestJson) && !TextUtils.isEmpty(appKey)) {
            OpenAppBean openAppBean = new Gson().fromJson(requestJson, OpenAppBean.class);
            // Only type "33" gets describe events built and attached; for any other type the bean
            // keeps whatever analysisBeanList was parsed from the JSON.
            if (TextUtils.equals("33", openAppBean.type)) {
                openAppBean.analysisBeanList = ChannelEventFactory.buildDescribeEvents(openAppBean);
            }
            DownloadAndInstallApkManager.get().installPublicApk(openAppBean);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.invalidParam());
        }
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        // appKey, url and shortName are all required; shortName is used as the download method.
        String appKey = getString("appKey");
        String url = getString("url");
        String downloadMethod = getString("shortName");
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadMethod)) {
            setResponse(RouteResult.invalidParam());
        } else {
            String type = request.type;
            if (type != null) {
                switch (type) {
                    case "1":
                        break;
                    case "2":
                        break;
                    case "3":
                        break;
                    default:
                        break;
                }
            }
            // The three checked values are wrapped, and its OpenAppBean is handed to the system
            // download with null as the second argument.
            SystemDownloadInfo systemDownloadInfo = new SystemDownloadInfo(url, appKey, downloadMethod);
            BaseDownloadManagerPao.downloadApkForSystem(systemDownloadInfo.getOpenAppBean(), null);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 从服务器下载
     */
    private void downloadFromServer() {
        String apkSavePath = getString("savePath");
        String serverUrl = getString("url");
        String suffixName = getString("suffixName");
        // savePath, url and suffixName must all be non-empty before the server download starts.
        if (TextUtils.isEmpty(suffixName) || TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(apkSavePath)) {
            setResponse(RouteResult.invalidParam());
        } else {
            DownloadManagerPao.startDownloadFromServer(serverUrl, apkSavePath, suffixName, null);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 安装文件
     */
    private void installApp() {
        String savePath = getString("filePath");
        String pkg = getString("appKey");
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(pkg)) {
            setResponse(RouteResult.invalidParam());
        } else {
            // type is optional and unchecked, so an empty value is passed on to install.
            String type = getString("type");
            PlatformSystem.install(savePath, pkg, type);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 跳转其他市场
     */
    private void openOtherMarket() {
        String pkg = getString("appKey");
        if (TextUtils.isEmpty(pkg)) {
            setResponse(RouteResult.invalidParam());
        } else {
            PlatformSystem.openOtherMarket(pkg);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 打开应用
     */
    private void openApp() {
        String requestJson = getRequestValue();
        String appKey = getString("appKey");
        if (!TextUtils.isEmpty(requestJson) && !TextUtils.isEmpty(appKey)) {
            OpenAppBean openAppBean = new Gson().fromJson(requestJson, OpenAppBean.class);
            // Unlike installApkWithInfo, the parsed bean's own appKey is checked too. Both the
            // request's appKey parameter and the bean's field must be non-empty.
            if (TextUtils.isEmpty(openAppBean.appKey)) {
                setResponse(RouteResult.invalidParam());
            } else {
                // This flag is set to true on every openApp call, replacing whatever the JSON
                // held, before the open-app events are built and the app is opened.
                openAppBean.isNetUseTrafficToOpenMarket = true;
                openAppBean.analysisBeanList = AnalysisEventFactory.buildOpenAppEvents(openAppBean);
                BusinessMarketUtil.openApp(openAppBean);
                setResponse(RouteResult.success());
            }
        } else {
            setResponse(RouteResult.invalidParam());
        }
    }

    /**
     * 打开推荐应用
     */
    private void openLink() {
        String requestJson = getRequestValue();
        String appKey = getString("appKey");
        if (!TextUtils.isEmpty(requestJson) && !TextUtils.isEmpty(appKey)) {
            OpenAppBean openAppBean = new Gson().fromJson(requestJson, OpenAppBean.class);
            // Same rule as installApkWithInfo: describe events are attached only for type "33".
            if (TextUtils.equals("33", openAppBean.type)) {
                openAppBean.analysisBeanList = ChannelEventFactory.buildDescribeEvents(openAppBean);
            }
            MarketUtil.openRecommendApp(openAppBean);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.invalidParam());
        }
    }

    /**
     * 跳转应用市场
     */
    private void openMarketOrTip() {
        String requestJson = getRequestValue();
        String appKey = getString("appKey");
        if (!TextUtils.isEmpty(requestJson) && !TextUtils.isEmpty(appKey)) {
            OpenAppBean openAppBean = new Gson().fromJson(requestJson, OpenAppBean.class);
            // No bean fields are checked beyond parsing; an empty appKey parameter is rejected
            // before this point.
            BusinessMarketUtil.openMarketOrTip(openAppBean);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.invalidParam());
        }
    }

    /**
     * 是否有下载应用市场
     */
    private void checkDownloadMarket() {
        respondWithBoolean(PlatformSystem.checkDownloadMarket());
    }

    /**
     * 是否安装了小米应用商店
     */
    private void checkXiaoMiMarket() {
        respondWithBoolean(PlatformSystem.checkXiaoMiMarket());
    }

    /**
     * 是否安装了三星应用商店
     */
    private void checkSamsungMarket() {
        respondWithBoolean(PlatformSystem.checkSamsungMarket());
    }

    /**
     * 获取apk的下载进度
     */
    private void getApkDownloadProgress() {
        // appKey and url are required, but dirPath is not and may be passed as empty.
        String appKey = getString("appKey");
        String downloadUrl = getString("url");
        String savePath = getString("dirPath");
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(downloadUrl)) {
            setResponse(RouteResult.invalidParam());
        } else {
            // The progress comes back as a string and is forwarded unchanged.
            respondString(PlatformSystem.getApkDlProgress(downloadUrl, appKey, savePath));
        }
    }

    /**
     * 卸载app
     */
    private void uninstallApp() {
        String pkg = getString("appKey");
        if (TextUtils.isEmpty(pkg)) {
            setResponse(RouteResult.invalidParam());
        } else {
            PlatformSystem.uninstallApp(pkg);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 安装apk
     */
    private void installApk() {
        String pkg = getString("appKey");
        if (TextUtils.isEmpty(pkg)) {
            setResponse(RouteResult.invalidParam());
        } else {
            PlatformSystem.installApk(pkg);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 获取apk的应用版本号
     */
    private void getApkVersionCode() {
        String pkg = getString("appKey");
        if (TextUtils.isEmpty(pkg)) {
            setResponse(RouteResult.invalidParam());
        } else {
            // The version code from PlatformSystem is returned as an int reply.
            respondWithInt(PlatformSystem.getApkVersionCode(pkg));
        }
    }

    /**
     * 是否存在apk源文件
     */
    private void checkApkExists() {
        // appKeys must be a non-empty JSON array; a missing or empty array gives invalidParam.
        // Otherwise the per-package results from ApkUtil are returned as data.
        List pkgs = getJsonArray("appKeys");
        if (pkgs == null || pkgs.size() == 0) {
            setResponse(RouteResult.invalidParam());
        } else {
            respondWithData(ApkUtil.isDownloadeds(pkgs));
        }
    }

    /**
     * Takes no parameters and replies with the boolean from PlatformSystem, as do the QQ and
     * market checks.
     */
    private void checkWXInstalled() {
        respondWithBoolean(PlatformSystem.isWXInstalled());
    }

    private void checkQQInstalled() {
        respondWithBoolean(PlatformSystem.isQQInstalled());
    }

    /**
     * apk是否已安装
     */
    private void checkAppInstalled() {
        // Same validation as checkApkExists, but the list is checked for installed packages rather
        // than downloaded files.
        List pkgs = getJsonArray("appKeys");
        if (pkgs == null || pkgs.size() == 0) {
            setResponse(RouteResult.invalidParam());
        } else {
            respondWithData(ApkUtil.isInstalleds(pkgs));
        }
    }

}
