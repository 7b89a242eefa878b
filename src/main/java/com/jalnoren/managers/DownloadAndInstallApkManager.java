package com.jalnoren.managers;

import com.jalnoren.bean.OpenAppBean;
import com.jalnoren.plugins.pao.BaseDownloadManagerPao;
import com.jalnoren.utils.ApkUtil;

import java.io.File;

/**
 * 下载并安装其他应用的APK
 */
public class DownloadAndInstallApkManager {
    private static final DownloadAndInstallApkManager INSTANCE = new DownloadAndInstallApkManager();

    public static DownloadAndInstallApkManager get() {
        return INSTANCE;
    }

    /**
     * APK已下载时直接安装，否则先下载，下载完成后安装
     */
    public void installPublicApk(OpenAppBean openAppBean) {
        String path = ApkUtil.getApkPath(openAppBean.appKey);
        // The only test is that a file exists at the appKey path; its size and content are not
        // checked before installing.
        if (new File(path).exists()) {
            ApkUtil.installApkFile(path);
        } else {
            BaseDownloadManagerPao.downloadApkForSystem(openAppBean, null);
        }
    }
}
