/*
 * Download callback for startup-ad images. It reports the start and the success of a download as
 * analytics events, and on success or failure tells its StartupAdLoader that the download
 * finished.
 */
package com.jalnoren.plugin.googlead.selfad;

import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.bean.GoogleAdDetailBean;
import com.jalnoren.umeng.UmengAnalytics;

class StartupAdListener extends AbstractSelfAdLoader.DownloadCallback {
    final StartupAdLoader loader;

    StartupAdListener(StartupAdLoader loader) {
        // DownloadCallback is an inner class of AbstractSelfAdLoader, so this qualified super call
        // binds it to the same loader instance stored below.
        loader.super();
        this.loader = loader;
    }

    @Override
    public void onStart(GoogleAdDetailBean adDetailBean) {
        //统计开屏图片下载的事件
        UmengAnalytics.get().sendEvent("F6488AC37A1D2D5675B398EF9C9E2921");
    }

    @Override
    public void onSuccess(GoogleAdDetailBean adDetailBean, BaseDownloadInfo baseDownloadInfo) {
        UmengAnalytics.get().sendEvent("038E78A991AC3F4F0C0C5E8BCD313C3C");
        loader.onDownloadFinished(adDetailBean);
    }

    @Override
    public void onFailed(GoogleAdDetailBean adDetailBean, BaseDownloadInfo baseDownloadInfo) {
        // Failure also calls onDownloadFinished, so the loader moves on whether or not the image
        // arrived.
        loader.onDownloadFinished(adDetailBean);
    }
}
