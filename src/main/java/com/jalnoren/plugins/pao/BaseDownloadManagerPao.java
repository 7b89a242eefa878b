package com.jalnoren.plugins.pao;

import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.utils.ApkUtil;

/**
 * 应用下载：按应用信息下载APK到默认路径
 */
public class BaseDownloadManagerPao extends BasePao {

    /**
     * 下载openAppBean的APK（包名appKey，地址url，下载类型type），完成后安装
     */
    public static void downloadApkForSystem(OpenAppBean openAppBean, DownloadListener listener) {
        // Icon null, install true, no notification, restart false. The path comes from appKey.
        DownloadManagerPao.startDownloadApk(openAppBean.url, openAppBean.appName, ApkUtil.getApkPath(openAppBean.appKey), null,
                openAppBean.appKey, true, false, false, openAppBean.type, listener);
    }
}
